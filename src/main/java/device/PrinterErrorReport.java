/*
 * Maps the integer value of the payload, from ByteUtils.toInt, onto an ErrorCode and stores it in
 * a static field. The latest error status is therefore shared by every caller in the process.
 */
package device;

import android.util.Log;
import btservice.ByteUtils;
import java.util.List;
import java.util.NoSuchElementException;

public final class PrinterErrorReport extends ReceivedCommand {

    /**
     * Starts as Recover and keeps its last value until a later report matches another code.
     */
    public static ErrorCode printerError = ErrorCode.Recover;

    public PrinterErrorReport(List<Byte> list) {
        super(list, (byte) -80, "Report Printer Error Status - 列印錯誤狀態報告");
    }

    @Override
    public final void parsePayload() {
        Log.d("CmdInB0", "CmdInB0, parsePayload, payload.toInt(): " + ByteUtils.toInt(this.payload));
        Object entries = ErrorCode.entries;
        // The whole payload goes to toInt. A value with no matching ErrorCode throws
        // NoSuchElementException and leaves printerError unchanged.
        int iN = ByteUtils.toInt(this.payload);
        entries.getClass();
        // The first matching code wins, found by a linear pass over values().
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (iN == errorCode.code) {
                printerError = errorCode;
                return;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
