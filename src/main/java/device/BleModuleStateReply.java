package device;

import collections.ListUtils;
import collections.PrinterBTManager;
import java.nio.charset.Charset;
import java.util.List;
import java.util.ListIterator;
import runtime.KotlinRuntime;

/**
 * Needs at least three payload bytes, or get throws IndexOutOfBoundsException.
 */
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
        List<Byte> listG1 = ListUtils.drop(this.payload, 3);
        if (listG1.isEmpty()) {
            listL1 = PrinterBTManager.EMPTY_LIST;
        } else {
            // Everything from offset 3 is text. Trailing zeros are dropped by scanning back to the
            // last nonzero byte, and an empty or all-zero tail decodes to an empty string.
            ListIterator<Byte> listIterator = listG1.listIterator(listG1.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    listL1 = PrinterBTManager.EMPTY_LIST;
                    break;
                } else if (listIterator.previous().byteValue() != 0) {
                    listL1 = ListUtils.take(listG1, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        byte[] byteArrayM1 = ListUtils.toByteArray(listL1);
        Charset charsetForName = Charset.forName("big5");
        KotlinRuntime.checkNotNullExpressionValue(charsetForName, "forName(...)");
        new String(byteArrayM1, charsetForName);
    }
}
