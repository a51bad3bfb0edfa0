package util;

import kotlin.jvm.functions.Function1;

/**
 * Element transforms for joinToString over byte lists.
 */
public final class ByteTransforms {
    /** Writes a byte as "0x" and two hex digits followed by a space, e.g. "0xFE ". */
    public static final Function1<Byte, CharSequence> HEX_PREFIXED = b -> String.format("0x%02X ", b);

    private ByteTransforms() {
    }
}
