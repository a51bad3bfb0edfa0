package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets of the device's fixed text fields: codes are ASCII, names are big5.
 */
public final class TextCharsets {
    public static final Charset CODE_CHARSET = StandardCharsets.US_ASCII;
    public static final Charset NAME_CHARSET = Charset.forName("big5");

    private TextCharsets() {
    }
}
