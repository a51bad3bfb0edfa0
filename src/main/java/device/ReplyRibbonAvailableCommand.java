/*
 * Parses the 0xB7 reply into a static ribbon percentage shared by all instances, which stays -1
 * until a reply is parsed.
 */
package device;

import btservice.ByteUtils;

import java.util.List;

public final class ReplyRibbonAvailableCommand extends ReceivedCommand {

    public static float ribbonPercent = -1.0f;

    public ReplyRibbonAvailableCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0xB7, "Reply Ribbon Available Percent - 返回色帶殘餘量");
    }

    @Override
    public void parsePayload() {
        int raw = ByteUtils.toInt(this.payload);
        // A raw value of 4550 gives 45.5.
        ribbonPercent = raw / 100.0f;
    }
}
