/*
 * Base class for decoded device replies. It keeps the full frame, the command code, a description
 * and a payload view, and leaves decoding to each subclass's parsePayload. toString logs the frame
 * in several forms and returns a one-line summary.
 */
package device;

import android.util.Log;

import btservice.ByteUtils;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import util.ByteTransforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ReceivedCommand {
    public final List<Byte> commandBytes;
    public final byte cmdByte;
    public final String cmdDescription;
    /**
     * This is a subList view backed by commandBytes, so later changes to that list show through
     * here.
     */
    public final List<Byte> payload;

    public ReceivedCommand(List commandBytes, byte cmdByte, String desc) {
        this.commandBytes = commandBytes;
        this.cmdByte = cmdByte;
        this.cmdDescription = desc;
        // Payload: everything after the 5-byte header, without the last byte
        this.payload = commandBytes.subList(5, commandBytes.size() - 1);
    }

    public abstract void parsePayload();

    /**
     * Builds "year/month/day hour:minute:second" from seven bytes. The first two bytes go through
     * ByteUtils.toInt as the year, and the rest print as signed decimals without padding, so a
     * month of 3 shows as "3". Fewer than seven bytes throws ArrayIndexOutOfBoundsException.
     */
    public static String formatTimestamp(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        List year;
        // When the array is longer than two bytes, only the first two are kept for the year.
        if (2 < bytes.length) {
            ArrayList tmp = new ArrayList(2);
            int count = 0;
            for (byte b : bytes) {
                tmp.add(Byte.valueOf(b));
                count++;
                if (count == 2) {
                    break;
                }
            }
            year = tmp;
        } else {
            year = ArraysKt.toList(bytes);
        }

        sb.append(ByteUtils.toInt(year));
        sb.append('/');
        sb.append(bytes[2]);
        sb.append('/');
        sb.append(bytes[3]);
        sb.append(' ');
        sb.append(bytes[4]);
        sb.append(':');
        sb.append(bytes[5]);
        sb.append(':');
        sb.append(bytes[6]);

        return sb.toString();
    }

    /**
     * Each call emits seven debug lines before returning text such as "C0 (Connect Reply) -- "
     * followed by the payload hex. %02X prints a negative byte in its unsigned two-digit form.
     */
    @Override
    public final String toString() {
        Log.d("ReceivedCommand", "ReceivedCommand, toString, command(10進制): " + this.commandBytes);

        Log.d("ReceivedCommand", "ReceivedCommand, toString, command(16進制): " + ByteUtils.toHexString(this.commandBytes));

        Log.d("ReceivedCommand", "ReceivedCommand, toString, cmdByte: " + this.cmdByte);

        String hexCmd = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(this.cmdByte)}, 1));
        Intrinsics.checkNotNullExpressionValue(hexCmd, "format(this, *args)");

        Log.d("ReceivedCommand", "ReceivedCommand, toString, cmdByte.printHexString(): " + hexCmd);

        Log.d("ReceivedCommand", "ReceivedCommand, toString, cmdDescription: " + this.cmdDescription);

        Log.d("ReceivedCommand", "ReceivedCommand, toString, payload: " + this.payload);

        Log.d("ReceivedCommand", "ReceivedCommand, toString, payload.printHexString(): " + ByteUtils.toHexString(this.payload));

        Log.d("ReceivedCommand", "ReceivedCommand, toString, payload.toHexPrefixedString(): " + CollectionsKt.joinToString(this.payload, "", "", "", -1, "...", ByteTransforms.HEX_PREFIXED));

        String formatted = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(this.cmdByte)}, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(this, *args)");

        return formatted + " (" + this.cmdDescription + ") -- " + ByteUtils.toHexString(this.payload);
    }
}
