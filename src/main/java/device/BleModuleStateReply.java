/*
 * Reads three leading signed bytes from a BLE module state reply, then strips trailing zero bytes
 * from the rest and decodes it as big5 text. A payload shorter than three bytes fails on these
 * reads.
 */
package device;

import kotlin.collections.CollectionsKt;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

public final class BleModuleStateReply extends ReceivedCommand {

    public BleModuleStateReply(List<Byte> list) {
        super(list, (byte) -112, "Reply BLE Module State");
    }

    @Override
    public final void parsePayload() {
        List<Byte> listL1;
        int iIntValue = this.payload.get(0).byteValue();
        int iIntValue2 = this.payload.get(1).byteValue();
        int iIntValue3 = this.payload.get(2).byteValue();
        List<Byte> listG1 = CollectionsKt.drop(this.payload, 3);
        if (listG1.isEmpty()) {
            listL1 = CollectionsKt.emptyList();
        } else {
            // This is the same backward scan as in the connection report: the cut falls just after
            // the last nonzero byte, so [7, 0, 0] keeps one byte.
            ListIterator<Byte> listIterator = listG1.listIterator(listG1.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    listL1 = CollectionsKt.emptyList();
                    break;
                } else if (listIterator.previous().byteValue() != 0) {
                    listL1 = CollectionsKt.take(listG1, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        byte[] byteArrayM1 = CollectionsKt.toByteArray(listL1);
        // Charset.forName throws rather than returning null when big5 is unsupported, so the null
        // check after it always passes.
        Charset charsetForName = Charset.forName("big5");
        Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
        new String(byteArrayM1, charsetForName);
    }
}
