/*
 * Parses a font file information reply laid out as a 128-byte field, a 32-byte field, a count byte
 * at offset 160, and trailing bytes. After both text fields are decoded, the last count bytes of
 * the whole payload are appended to entries. A payload shorter than 161 bytes fails on the subList
 * or the get.
 */
package device;

import kotlin.collections.CollectionsKt;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import kotlin.jvm.internal.Intrinsics;

public final class FontFileInfoReply extends ReceivedCommand {

    /**
     * Collects Byte values across parses. Each call appends, so parsing twice repeats the tail.
     */
    public final ArrayList entries = new ArrayList();

    public FontFileInfoReply(List<Byte> list) {
        super(list, (byte) -122, "Reply Font File Information");
    }

    @Override
    public final void parsePayload() {
        List<Byte> listL1;
        // Name fields are decoded as big5 with trailing zero bytes dropped; the results are not kept.
        List<Byte> listL12 = CollectionsKt.take(this.payload, 128);
        // Default for the second field, used when its sub-list is empty.
        List list = CollectionsKt.emptyList();
        if (listL12.isEmpty()) {
            listL1 = CollectionsKt.emptyList();
        } else {
            ListIterator<Byte> listIterator = listL12.listIterator(listL12.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    listL1 = CollectionsKt.emptyList();
                    break;
                }
                // After previous(), nextIndex is the index of the nonzero byte just found, so take
                // keeps that byte and all bytes before it.
                if (listIterator.previous().byteValue() != 0) {
                    listL1 = CollectionsKt.take(listL12, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        byte[] byteArrayM1 = CollectionsKt.toByteArray(listL1);
        Charset charsetForName = Charset.forName("big5");
        Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
        new String(byteArrayM1, charsetForName);
        // Covers offsets 128 to 159. subList throws IndexOutOfBoundsException if the payload is
        // shorter than 160 bytes.
        List<Byte> listSubList = this.payload.subList(128, 160);
        if (!listSubList.isEmpty()) {
            ListIterator<Byte> listIterator2 = listSubList.listIterator(listSubList.size());
            while (true) {
                if (!listIterator2.hasPrevious()) {
                    list = CollectionsKt.emptyList();
                    break;
                } else if (listIterator2.previous().byteValue() != 0) {
                    list = CollectionsKt.take(listSubList, listIterator2.nextIndex() + 1);
                    break;
                }
            }
        }
        byte[] byteArrayM12 = CollectionsKt.toByteArray(list);
        Charset charsetForName2 = Charset.forName("big5");
        Intrinsics.checkNotNullExpressionValue(charsetForName2, "forName(...)");
        new String(byteArrayM12, charsetForName2);
        // The byte at offset 160 tells how many bytes at the end of the payload are kept.
        int iIntValue = this.payload.get(160).byteValue();
        ArrayList arrayList = this.entries;
        List<Byte> listL13 = this.payload;
        List<Byte> listP1 = CollectionsKt.emptyList();
        // The byte is signed, so a count of 128 or more arrives negative and throws
        // IllegalArgumentException here.
        if (!(iIntValue >= 0)) {
            throw new IllegalArgumentException("Requested element count " + iIntValue + " is less than zero.");
        }
        // Zero adds nothing. A count at or above the payload size copies the whole payload, the
        // text fields included.
        if (iIntValue != 0) {
            int size = listL13.size();
            if (iIntValue >= size) {
                listP1 = CollectionsKt.toList(listL13);
            } else if (iIntValue == 1) {
                listP1 = CollectionsKt.listOf(CollectionsKt.last(listL13));
            } else {
                // Otherwise it copies the last count bytes: with 170 bytes and a count of 4, that
                // is indices 166 to 169.
                ArrayList arrayList2 = new ArrayList(iIntValue);
                listP1 = arrayList2;
                // RandomAccess lists are indexed directly; other lists are walked with one
                // iterator starting at size minus count.
                if (listL13 instanceof RandomAccess) {
                    for (int i = size - iIntValue; i < size; i++) {
                        arrayList2.add(listL13.get(i));
                    }
                } else {
                    Iterator<Byte> iterator = listL13.listIterator(size - iIntValue);
                    while (iterator.hasNext()) {
                        arrayList2.add(iterator.next());
                    }
                }
            }
        }
        arrayList.addAll(listP1);
    }
}
