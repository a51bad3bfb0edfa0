/*
 * Parses one of two replies, chosen by variant: a statistics summary for variant 0, or factory
 * device information for any other variant. Each branch wraps the payload in a big-endian
 * ByteBuffer and reads fixed-width fields in order. It stores the result in parsedPayload and
 * copies display strings into the shared static DeviceInformationFragment.deviceInfo, so a parse
 * changes what other code sees there. getStatisticsSummary reads back the first kind and is valid
 * only after a variant-0 parse.
 */
package device;

import android.util.Log;
import btservice.ByteUtils;
import kotlin.collections.CollectionsKt;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import deviceinfo.DisplayState;
import kotlin.jvm.internal.Intrinsics;
import app.settings.DeviceInformationFragment;
import kotlin.text.StringsKt;
import text.TextCharsets;

public final class DeviceInfoReply extends ReceivedCommand {

    /**
     * Holds a StatisticsSummary or a FactoryDeviceInformation depending on variant, and stays null
     * until parsePayload succeeds.
     */
    public Object parsedPayload;
    public final int variant;

    public DeviceInfoReply(List<Byte> list, int i) {
        // Variant 1 gives the factory-information code and name; every other value gives the
        // statistics-summary ones.
        super(list, (byte) (i != 1 ? -118 : -104), i != 1 ? "Reply Statistics Summary" : "Reply Factory Device Information");
        this.variant = i;
    }

    @Override
    public final void parsePayload() {
        switch (this.variant) {
            case 0:
                Log.d("more", "CmdIn8A, parsePayload, payload: " + this.payload);
                // The layout is a 2-byte year, five single bytes for month, day, hour, minute and
                // second, then eight 4-byte ints, 39 bytes in all. A shorter payload throws
                // BufferUnderflowException.
                ByteBuffer byteBufferWrap = ByteBuffer.wrap(CollectionsKt.toByteArray(this.payload));
                // The bytes are signed, so a field above 127 prints negative. %02d pads 5 to 05.
                String strFormat = String.format("%04d-%02d-%02d %02d:%02d:%02d", Arrays.copyOf(new Object[]{Short.valueOf(byteBufferWrap.getShort()), Byte.valueOf(byteBufferWrap.get()), Byte.valueOf(byteBufferWrap.get()), Byte.valueOf(byteBufferWrap.get()), Byte.valueOf(byteBufferWrap.get()), Byte.valueOf(byteBufferWrap.get())}, 6));
                Intrinsics.checkNotNullExpressionValue(strFormat, "format(format, *args)");
                // The eight ints are read in constructor-argument order, so their sequence here
                // must match the StatisticsSummary parameters.
                this.parsedPayload = new StatisticsSummary(strFormat, byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt(), byteBufferWrap.getInt());
                DeviceInformationFragment.deviceInfo.getClass();
                // Sets a fixed app version string on the shared display state, replacing any
                // earlier value.
                DeviceInformationFragment.deviceInfo.appVersion = "V1.0.250106.1616";
                DisplayState displayState = DeviceInformationFragment.deviceInfo;
                // Each display string appends a unit label: hours here, meters for print distance,
                // and a count word for the cut counts. ByteUtils converts the raw values first.
                String str = ByteUtils.formatHours(getStatisticsSummary().powerOnTime) + " 小時";
                displayState.getClass();
                // String concatenation never yields null, so these parameter checks always pass.
                Intrinsics.checkNotNullParameter(str, "<set-?>");
                displayState.powerOnHours = str;
                String str2 = ByteUtils.pixelToMeter(getStatisticsSummary().totalLength) + " 公尺";
                displayState.getClass();
                Intrinsics.checkNotNullParameter(str2, "<set-?>");
                displayState.printDistance = str2;
                String str3 = getStatisticsSummary().fullCutCount + " 次";
                displayState.getClass();
                Intrinsics.checkNotNullParameter(str3, "<set-?>");
                displayState.fullCutCount = str3;
                String str4 = getStatisticsSummary().halfCutCount + " 次";
                displayState.getClass();
                Intrinsics.checkNotNullParameter(str4, "<set-?>");
                displayState.halfCutCount = str4;
                // These lines only log. Each one calls getStatisticsSummary again, which is
                // already set at this point.
                Log.d("more", "CmdIn8A, parsePayload, statisticsSummary: " + getStatisticsSummary());
                Log.d("more", "CmdIn8A, parsePayload, 開機時數: " + ByteUtils.formatHours(getStatisticsSummary().powerOnTime));
                Log.d("more", "CmdIn8A, parsePayload, 列印里程: " + ByteUtils.pixelToMeter(getStatisticsSummary().totalLength));
                Log.d("more", "CmdIn8A, parsePayload, 全切次數: " + getStatisticsSummary().fullCutCount);
                Log.d("more", "CmdIn8A, parsePayload, 半切次數: " + getStatisticsSummary().halfCutCount);
                Log.d("more", "CmdIn8A, parsePayload, statisticsSummary.totalLength.pixelToMeter(): " + ByteUtils.pixelToMeter(getStatisticsSummary().totalLength));
                break;
            default:
                Log.d("more", "CmdIn98, parsePayload, payload: " + this.payload);
                // The factory layout is big-endian: a 4-byte id, text fields of 16, 32, 8 and 16
                // bytes, a 2-byte state and two single bytes, 80 bytes in all.
                ByteBuffer byteBufferWrap2 = ByteBuffer.wrap(CollectionsKt.toByteArray(this.payload));
                int i = byteBufferWrap2.getInt();
                // Fixed-size text fields end at the first zero byte.
                byte[] bArr = new byte[16];
                byteBufferWrap2.get(bArr);
                ArrayList arrayList = new ArrayList();
                // Copying stops at the first zero, so later bytes are ignored even if nonzero. The
                // full 16 bytes are still consumed from the buffer, which keeps later offsets
                // fixed.
                for (int i2 = 0; i2 < 16 && bArr[i2] != 0; i2++) {
                    arrayList.add(Byte.valueOf(bArr[i2]));
                }
                byte[] byteArrayM1 = CollectionsKt.toByteArray(arrayList);
                Charset charset = TextCharsets.CODE_CHARSET;
                // Whitespace is trimmed from both ends after decoding. The serial, sales area and
                // mechanism fields use CODE_CHARSET, and the name field uses NAME_CHARSET.
                String string = StringsKt.trim(new String(byteArrayM1, charset)).toString();
                byte[] bArr2 = new byte[32];
                byteBufferWrap2.get(bArr2);
                ArrayList arrayList2 = new ArrayList();
                for (int i3 = 0; i3 < 32 && bArr2[i3] != 0; i3++) {
                    arrayList2.add(Byte.valueOf(bArr2[i3]));
                }
                byte[] byteArrayM12 = CollectionsKt.toByteArray(arrayList2);
                Charset charset2 = TextCharsets.NAME_CHARSET;
                String string2 = StringsKt.trim(new String(byteArrayM12, charset2)).toString();
                byte[] bArr3 = new byte[8];
                byteBufferWrap2.get(bArr3);
                ArrayList arrayList3 = new ArrayList();
                for (int i4 = 0; i4 < 8 && bArr3[i4] != 0; i4++) {
                    arrayList3.add(Byte.valueOf(bArr3[i4]));
                }
                byte[] byteArrayM13 = CollectionsKt.toByteArray(arrayList3);
                Charset charset3 = TextCharsets.CODE_CHARSET;
                String string3 = StringsKt.trim(new String(byteArrayM13, charset3)).toString();
                byte[] bArr4 = new byte[16];
                byteBufferWrap2.get(bArr4);
                ArrayList arrayList4 = new ArrayList();
                for (int i5 = 0; i5 < 16 && bArr4[i5] != 0; i5++) {
                    arrayList4.add(Byte.valueOf(bArr4[i5]));
                }
                byte[] byteArrayM14 = CollectionsKt.toByteArray(arrayList4);
                Charset charset4 = TextCharsets.CODE_CHARSET;
                String string4 = StringsKt.trim(new String(byteArrayM14, charset4)).toString();
                short s = byteBufferWrap2.getShort();
                byte b = byteBufferWrap2.get();
                byte b2 = byteBufferWrap2.get();
                // The signed byte is widened to int before %02X, so a byte of 5 shows as 0x05 but
                // a byte of -1 shows as 0xFFFFFFFF.
                String str5 = "0x" + String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(b)}, 1));
                Log.d("more", "CmdIn98, getBleModuleTypeName, type: " + ((int) b));
                Log.d("more", "CmdIn98, getBleModuleTypeName, type2: " + str5);
                // Module type 0 maps to a not-found-or-faulty label, 1 and 2 map to two module
                // model names, and anything else maps to an unknown-type label. The label is used
                // only in the log below.
                String str6 = b != 0 ? b != 1 ? b != 2 ? "未知類型" : "BT-24" : "JDY-25" : "未發現或模組異常";
                String str7 = "0x" + String.format("%02X", Arrays.copyOf(new Object[]{Integer.valueOf(b2)}, 1));
                Log.d("more", "CmdIn98, getLanguageVersionName, version: " + ((int) b2));
                Log.d("more", "CmdIn98, getLanguageVersionName, versionHex: " + str7);
                // Language byte 0 maps to an unused label and 1 maps to Traditional Chinese. Every
                // other value, negatives included, maps to Simplified Chinese. This label becomes
                // modelSuffix.
                String str8 = b2 != 0 ? b2 != 1 ? "簡體中文版" : "繁體中文版" : "未使用";
                // The state short and both single bytes are widened to int and keep their sign.
                this.parsedPayload = new FactoryDeviceInformation(i, string, string2, string3, string4, s, b, b2);
                DeviceInformationFragment.deviceInfo.getClass();
                // The display serialNumber takes printerSn as it is.
                String strValueOf = String.valueOf(((FactoryDeviceInformation) this.parsedPayload).printerSn);
                DisplayState displayState2 = DeviceInformationFragment.deviceInfo;
                displayState2.getClass();
                Intrinsics.checkNotNullParameter(strValueOf, "<set-?>");
                displayState2.serialNumber = strValueOf;
                DisplayState displayState3 = DeviceInformationFragment.deviceInfo;
                displayState3.getClass();
                Intrinsics.checkNotNullParameter(str8, "<set-?>");
                displayState3.modelSuffix = str8;
                Log.d("more", "CmdIn98, parsePayload, printerID: " + i);
                Log.d("more", "CmdIn98, parsePayload, printerSN: ".concat(string));
                Log.d("more", "CmdIn98, parsePayload, printerName: ".concat(string2));
                Log.d("more", "CmdIn98, parsePayload, salesArea: ".concat(string3));
                Log.d("more", "CmdIn98, parsePayload, mechismSN: ".concat(string4));
                Log.d("more", "CmdIn98, parsePayload, factoryState: " + ((int) s));
                Log.d("more", "CmdIn98, parsePayload, factoryDeviceInformation: " + ((FactoryDeviceInformation) this.parsedPayload));
                Log.d("more", "CmdIn98, parsePayload, BLE Module Type: ".concat(str6));
                Log.d("more", "CmdIn98, parsePayload, languageVersion: " + ((int) b2));
                break;
        }
    }

    /**
     * Casts parsedPayload back. Before any parse it throws UninitializedPropertyAccessException,
     * and after a factory-information parse the cast throws ClassCastException.
     */
    public final StatisticsSummary getStatisticsSummary() {
        StatisticsSummary statisticsSummary = (StatisticsSummary) this.parsedPayload;
        if (statisticsSummary != null) {
            return statisticsSummary;
        }
        Intrinsics.throwUninitializedPropertyAccessException("statisticsSummary");
        throw null;
    }
}
