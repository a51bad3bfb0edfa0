/*
 * Decodes a connection-state report. The first payload byte selects a BleConnectionState by its
 * code, and that state decides how the rest of the payload is read. For two of the states, the
 * remaining bytes lose their trailing zeros and are decoded as big5 text. For one state, the next
 * 16 bytes are copied out, and every other state reads nothing more. A first byte that matches no
 * state ends in NoSuchElementException.
 */
package device;

import kotlin.collections.CollectionsKt;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;

public final class BleConnectionReport extends ReceivedCommand {

    public BleConnectionReport(List<Byte> list) {
        super(list, (byte) -111, "Report BLE Connection State");
    }

    @Override
    public final void parsePayload() {
        List<Byte> listG1;
        Object entries = BleConnectionState.entries;
        // The byte is read as signed and widened to int, so a code above 127 arrives negative and
        // can only match a negative code field.
        int iIntValue = this.payload.get(0).byteValue();
        entries.getClass();
        for (BleConnectionState bleConnectionState : BleConnectionState.values()) {
            if (iIntValue == bleConnectionState.code) {
                int iOrdinal = bleConnectionState.ordinal();
                // Ordinals 1 and 3 fall through to the text decoding below. Ordinal 2 takes bytes
                // 1 to 16, or fewer if the payload is shorter. Any other ordinal stops here.
                if (iOrdinal != 1) {
                    if (iOrdinal == 2) {
                        CollectionsKt.toByteArray(CollectionsKt.take(CollectionsKt.drop(this.payload, 1), 16));
                        return;
                    }
                    if (iOrdinal != 3) {
                        return;
                    }
                }
                listG1 = CollectionsKt.drop(this.payload, 1);
                List listL1 = null;
                if (listG1.isEmpty()) {
                    listL1 = CollectionsKt.emptyList();
                } else {
                    // Walks backward to the last nonzero byte and keeps everything up to it, so
                    // [41, 42, 0, 0] becomes [41, 42] and an all-zero tail becomes empty.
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
                Charset charsetForName = Charset.forName("big5");
                Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
                new String(byteArrayM1, charsetForName);
                return;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
