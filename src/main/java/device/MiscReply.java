/*
 * Handles three reply kinds chosen by variant. One is a code reply read as text from the first 24
 * bytes; the other two are date/time replies whose first seven bytes go to
 * ReceivedCommand.formatTimestamp.
 */
package device;

import kotlin.collections.CollectionsKt;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

public final class MiscReply extends ReceivedCommand {

    public final int variant;

    /**
     * Variants 1 and 2 pick the date/time acknowledgment and reply codes; every other value picks
     * the ribbon cassette code.
     */
    public MiscReply(List<Byte> list, int i) {
        super(list, (byte) (i == 1 ? -116 : i == 2 ? -115 : -120), i == 1 ? "Ack Date/Time Setting" : i == 2 ? "Reply Date/Time" : "Reply Ribbon Cassette Unique Code");
        this.variant = i;
    }

    @Override
    public final void parsePayload() {
        switch (this.variant) {
            case 0:
                // take returns the whole payload when it is shorter than 24 bytes, so short
                // replies still decode.
                List<Byte> listL1 = CollectionsKt.take(this.payload, 24);
                List listL12 = CollectionsKt.emptyList();
                if (!listL1.isEmpty()) {
                    // Trailing zeros are dropped by scanning backward, so a field of only zeros
                    // decodes to an empty big5 string.
                    ListIterator<Byte> listIterator = listL1.listIterator(listL1.size());
                    while (true) {
                        if (!listIterator.hasPrevious()) {
                            listL12 = CollectionsKt.emptyList();
                            break;
                        } else if (listIterator.previous().byteValue() != 0) {
                            listL12 = CollectionsKt.take(listL1, listIterator.nextIndex() + 1);
                            break;
                        }
                    }
                }
                byte[] byteArrayM1 = CollectionsKt.toByteArray(listL12);
                Charset charsetForName = Charset.forName("big5");
                Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                new String(byteArrayM1, charsetForName);
                break;
            case 1:
                // Seven bytes are formatted, or fewer if the payload is short. The default case
                // does the same.
                ReceivedCommand.formatTimestamp(CollectionsKt.toByteArray(CollectionsKt.take(this.payload, 7)));
                break;
            default:
                ReceivedCommand.formatTimestamp(CollectionsKt.toByteArray(CollectionsKt.take(this.payload, 7)));
                break;
        }
    }
}
