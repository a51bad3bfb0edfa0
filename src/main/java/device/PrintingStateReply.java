/*
 * Maps the integer value of the payload, from ByteUtils.toInt, onto an ActionCode and keeps it on
 * this instance. A value with no matching code throws NoSuchElementException.
 */
package device;

import btservice.ByteUtils;
import java.util.List;
import java.util.NoSuchElementException;

public final class PrintingStateReply extends ReceivedCommand {

    /**
     * Null until parsePayload finds a match; a failed parse leaves it unchanged.
     */
    public ActionCode printingState;

    public PrintingStateReply(List<Byte> list) {
        super(list, (byte) -79, "Reply Printing State - 回應列印動作狀態");
    }

    @Override
    public final void parsePayload() {
        Object entries = ActionCode.entries;
        int iN = ByteUtils.toInt(this.payload);
        entries.getClass();
        for (ActionCode actionCode : ActionCode.values()) {
            if (iN == actionCode.code) {
                this.printingState = actionCode;
                return;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
