/*
 * Walks the payload with a moving index. Byte 1 counts the three-byte pixel groups that start at
 * offset 2, and the next byte counts code pairs. Each pair is two 2-byte values joined by
 * ByteUtils.toInt. Results append to pixelParams and codePairs, so a second parse adds duplicates.
 */
package device;

import btservice.ByteUtils;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class FontTypeInfoReply extends ReceivedCommand {

    public final ArrayList<FontPixelParam> pixelParams = new ArrayList();
    /**
     * Filled in payload order after pixelParams.
     */
    public final ArrayList<CodePair> codePairs = new ArrayList();

    public FontTypeInfoReply(List<Byte> list) {
        super(list, (byte) -121, "Reply Font Type Information");
    }

    @Override
    public final void parsePayload() {
        int iIntValue = this.payload.get(0).byteValue();
        int iIntValue2 = this.payload.get(1).byteValue();
        int i = 2;
        // The count is signed, so a byte above 127 is negative and no groups are read.
        for (int i2 = 0; i2 < iIntValue2; i2++) {
            ArrayList<FontPixelParam> arrayList = this.pixelParams;
            List<Byte> list = this.payload;
            int i3 = i + 1;
            int iIntValue3 = list.get(i).byteValue();
            int i4 = i3 + 1;
            int iIntValue4 = list.get(i3).byteValue();
            int i5 = i4 + 1;
            arrayList.add(new FontPixelParam(iIntValue3, iIntValue4, list.get(i4).byteValue()));
            i = i5;
        }
        // With 2 groups, the code-pair count sits at offset 8 and the first pair spans offsets 9
        // to 12.
        int i6 = i + 1;
        int iIntValue5 = this.payload.get(i).byteValue();
        for (int i7 = 0; i7 < iIntValue5; i7++) {
            ArrayList<CodePair> arrayList2 = this.codePairs;
            List<Byte> list2 = this.payload;
            int i8 = i6 + 1;
            Object[] bArr = new Byte[2];
            bArr[0] = list2.get(i6);
            i6 = i8 + 1;
            bArr[1] = list2.get(i8);
            int iN = ByteUtils.toInt(CollectionsKt.listOf(bArr));
            List<Byte> list3 = this.payload;
            int i9 = i6 + 1;
            Object[] bArr2 = new Byte[2];
            bArr2[0] = list3.get(i6);
            i6 = i9 + 1;
            bArr2[1] = list3.get(i9);
            arrayList2.add(new CodePair(iN, ByteUtils.toInt(CollectionsKt.listOf(bArr2))));
        }
    }
}
