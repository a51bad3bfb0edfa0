/*
 * Decodes the 0x85 MCU information reply from a fixed-layout payload into an McuInformation. It
 * then pushes a model name and a version string into the static
 * DeviceInformationFragment.deviceInfo, and copies the version numbers into static fields that can
 * be read without an instance. parsePayload must run before getMcuInformation, which throws while
 * the field is unset. Every read advances one ByteBuffer, so the order of reads below is the wire
 * order.
 */
package device;

import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import deviceinfo.DisplayState;

import app.settings.DeviceInformationFragment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class McuInformationCommand extends ReceivedCommand {

    public McuInformation mcuInformation;
    /**
     * Static, so they hold the versions from the most recently parsed reply across all instances,
     * and they stay 0 until one is parsed.
     */
    public static int versionMajorValue = 0;
    public static int versionMinorValue = 0;

    public McuInformationCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0x85, "Reply MCU Information");
    }

    /**
     * Pads only 0 to 9 with a leading zero: 7 gives "07", 12 stays "12", and negative values are
     * not padded.
     */
    public static String twoDigits(int value) {
        return (value >= 0 && value < 10) ? "0" + value : String.valueOf(value);
    }

    @Override
    public void parsePayload() {
        String tag = "more";
        List<Byte> payload = this.payload;
        Log.d(tag, "CmdIn85, parsePayload, payload: " + payload);

        // The payload must hold at least 34 bytes (12 + 1 + 7 + 1 + 1 + 2 + 5 + 1 + 4); a shorter
        // one makes a get throw BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(CollectionsKt.toByteArray(payload));

        byte[] machineCodeBytes = new byte[12];
        buffer.get(machineCodeBytes);
        String machineCode = new String(machineCodeBytes, Charsets.UTF_8);

        byte deviceLocationByte = buffer.get();

        byte[] reservedBytes = new byte[7];
        buffer.get(reservedBytes);

        byte majorRaw = buffer.get();
        // The byte is printed as hex and then parsed as decimal, so 0x12 becomes 12. A byte with a
        // hex digit from A to F, such as 0x1A, makes parseInt throw NumberFormatException.
        String majorHex = String.format("%X", Arrays.copyOf(new Object[]{Integer.valueOf(majorRaw & 0xFF)}, 1));
        Intrinsics.checkNotNullExpressionValue(majorHex, "format(format, *args)");
        int versionMajor = Integer.parseInt(majorHex);

        byte minorRaw = buffer.get();
        String minorHex = String.format("%X", Arrays.copyOf(new Object[]{Integer.valueOf(minorRaw & 0xFF)}, 1));
        Intrinsics.checkNotNullExpressionValue(minorHex, "format(format, *args)");
        int versionMinor = Integer.parseInt(minorHex);

        // ByteBuffer's default order is big-endian, so the year's high byte comes first; month
        // through second are single signed bytes.
        short year = buffer.getShort();
        byte month = buffer.get();
        byte day = buffer.get();
        byte hour = buffer.get();
        byte minute = buffer.get();
        byte second = buffer.get();

        // Produces zero-padded "yyyy-MM-dd HH:mm:ss"-style text, which is stored as builtDate.
        String dateStr = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                Arrays.copyOf(new Object[]{
                        Integer.valueOf(year),
                        Integer.valueOf(month),
                        Integer.valueOf(day),
                        Integer.valueOf(hour),
                        Integer.valueOf(minute),
                        Integer.valueOf(second)
                }, 6));
        Intrinsics.checkNotNullExpressionValue(dateStr, "format(format, *args)");

        // The model byte becomes text such as "0x81". That text is both the switch key and the
        // value stored as McuInformation.machineModel, while the readable name goes only to
        // deviceInfo.
        String machineModelCode = String.format("0x%02X", Arrays.copyOf(new Object[]{Integer.valueOf(buffer.get() & 0xFF)}, 1));
        Intrinsics.checkNotNullExpressionValue(machineModelCode, "format(format, *args)");
        String machineModel;

        switch (machineModelCode) {
            case "0x80": machineModel = "MTest"; break;
            case "0x81": machineModel = "ME-1"; break;
            case "0x44": machineModel = "ME-1s"; break;
            default: machineModel = "-"; break;
        }

        byte[] bmpBytes = new byte[4];
        buffer.get(bmpBytes);
        String bmpRaw = StringsKt.trim(new String(bmpBytes, Charsets.UTF_8)).toString();
        // Splits the trimmed text after two characters, so "0102" becomes "01.02"; trimmed text
        // shorter than two characters makes substring throw.
        String bmpVersion = bmpRaw.substring(0, 2) + "." + bmpRaw.substring(2);

        mcuInformation = new McuInformation(
                machineCode,
                deviceLocationByte,
                reservedBytes,
                versionMajor,
                versionMinor,
                dateStr,
                machineModelCode,
                bmpVersion
        );

        // This is a shared static object, so the last parsed reply overwrites whatever an earlier
        // reply set.
        DisplayState info = DeviceInformationFragment.deviceInfo;
        info.getClass();
        info.model = machineModel;
        // For versions 1 and 5 with BMP "01.02", this gives "V01.05 / 01.02".
        String versionStr = "V" + twoDigits(versionMajor) + "." + twoDigits(versionMinor) + " / " + bmpVersion;
        Intrinsics.checkNotNullParameter(versionStr, "<set-?>");
        info.firmwareVersion = versionStr;

        Log.d(tag, "CmdIn85, parsePayload, mcuInformation: " + getMcuInformation());
        Log.d(tag, "CmdIn85, parsePayload, Machine_Code: " + getMcuInformation().machineCode);
        Log.d(tag, "CmdIn85, parsePayload, DeviceLocation: " + getMcuInformation().deviceLocation);
        Log.d(tag, "CmdIn85, parsePayload, Reserved: " + getMcuInformation().reserved);
        Log.d(tag, "CmdIn85, parsePayload, Version_Major: " + getMcuInformation().versionMajor);
        Log.d(tag, "CmdIn85, parsePayload, Version_Minor: " + getMcuInformation().versionMinor);
        Log.d(tag, "CmdIn85, parsePayload, Built_Date: " + getMcuInformation().builtDate);
        Log.d(tag, "CmdIn85, parsePayload, Machine_Model: " + getMcuInformation().machineModel);
        Log.d(tag, "CmdIn85, parsePayload, BMP_Version: " + getMcuInformation().bmpVersion);

        versionMajorValue = getMcuInformation().versionMajor;
        versionMinorValue = getMcuInformation().versionMinor;

        getMcuInformation();


        Log.d(tag, "CmdIn85, parsePayload, 版本號: Major=" + getMcuInformation().versionMajor + ", Minor=" + getMcuInformation().versionMinor);
        Log.d(tag, "CmdIn85, parsePayload, 編譯日期: " + getMcuInformation().builtDate);
        Log.d(tag, "CmdIn85, parsePayload, 機型: " + getMcuInformation().machineModel);
        Log.d(tag, "CmdIn85, parsePayload, BMP 版本: " + getMcuInformation().bmpVersion);
    }

    /**
     * Throws Kotlin's uninitialized-property exception until parsePayload has assigned the field.
     */
    public final McuInformation getMcuInformation() {
        McuInformation data = this.mcuInformation;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mcuInformation");
            throw null;
        }
        return data;
    }
}
