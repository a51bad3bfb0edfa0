/*
 * Stores the integer value of the payload, as computed by ByteUtils.toInt over all its bytes, in
 * scheduleState.
 */
package device;

import btservice.ByteUtils;
import java.util.List;

public final class RepeatingScheduleReport extends ReceivedCommand {

    public int scheduleState;

    public RepeatingScheduleReport(List<Byte> list) {
        super(list, (byte) -78, "Report Repeating Schedule - 回報重複列印狀態");
    }

    @Override
    public final void parsePayload() {
        this.scheduleState = ByteUtils.toInt(this.payload);
    }
}
