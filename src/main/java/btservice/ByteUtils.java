package btservice;

import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers (fragments, formatting, byte and unit conversions) that util, collections
 * and btservice callers name.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** Upper-case hex digits, indexed by nibble value. */
    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /** Bytes as upper-case hex with no separator, e.g. "FE5500014948". */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /** A list of Byte as upper-case hex with no separator. */
    public static String toHexString(List<?> bytes) {
        StringBuilder sb = new StringBuilder(bytes.size() * 2);
        for (Object o : bytes) {
            byte b = ((Number) o).byteValue();
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /** A list of Byte as hex pairs separated by spaces, e.g. "FE 55 00 01". */
    public static String bytesToString(List<?> bytes) {
        StringBuilder sb = new StringBuilder();
        for (Object o : bytes) {
            byte b = ((Number) o).byteValue();
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /** The bytes of a list as one unsigned big-endian integer, e.g. [0x21, 0x66] gives 8550. */
    public static int toInt(List<?> bytes) {
        int value = 0;
        for (Object o : bytes) {
            value = (value << 8) | (((Number) o).byteValue() & 0xFF);
        }
        return value;
    }

    /** Same as toInt; the frame reader's name for it. */
    public static int bytesToInt(List<?> bytes) {
        return toInt(bytes);
    }

    /** Seconds as hours with one decimal, e.g. 5400 gives "1.5". */
    public static String formatHours(int seconds) {
        return String.format(Locale.US, "%.1f", seconds / 3600.0);
    }

    /** Printer pixels (PIXELS_PER_MM a mm) as meters with two decimals, e.g. 12000 gives "1.00". */
    public static String pixelToMeter(int pixels) {
        return String.format(Locale.US, "%.2f", pixels / (ConversionsKt.PIXELS_PER_MM * 1000));
    }

    /** Makes sure a hint text view that was just filled is shown. */
    public static void formatTextView(android.widget.TextView textView) {
        textView.setVisibility(android.view.View.VISIBLE);
    }

    /** A segment length in mm with one decimal and the unit, e.g. 20.0 gives "20.0mm"; 0 (no set length) gives auto. */
    public static String formatSegmentLength(double length, String auto, String unit) {
        if (length == 0.0) {
            return auto;
        }
        return String.format(Locale.US, "%.1f", length) + unit;
    }

    /**
     * A font size as text: 0 (sized automatically) gives auto, else the prefix and the size, e.g. "#3".
     * defaultsMask holds the call's Kotlin default-argument bits: bit 4 means no prefix.
     */
    public static String formatFontSize(int fontSize, String auto, String prefix, int defaultsMask) {
        if (fontSize == 0) {
            return auto;
        }
        return ((defaultsMask & 4) != 0 || prefix == null ? "" : prefix) + fontSize;
    }

    /**
     * Replaces the screen in activity_main's container. With addToBackStack, Back returns to the
     * previous screen.
     */
    public static void showFragment(androidx.fragment.app.FragmentManager fragmentManager, androidx.fragment.app.Fragment fragment, String tag, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.jalvenex.tubeprinter.R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /** Shows a toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showToast(int duration, android.content.Context context, String text) {
        android.widget.Toast.makeText(context, text, duration).show();
    }

    /**
     * Sets an edit field's text with the watcher detached, so the change is not taken as typing;
     * the watcher is attached again afterwards.
     */
    public static void setDisplayText(android.widget.EditText editText, CharSequence text, android.text.TextWatcher watcher) {
        editText.removeTextChangedListener(watcher);
        editText.setText(text);
        editText.addTextChangedListener(watcher);
    }
}
