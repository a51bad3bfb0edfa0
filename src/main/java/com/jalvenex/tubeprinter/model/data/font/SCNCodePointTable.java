/*
 * Holds a bitmap loaded once from a raw resource, one bit per code point, which isCodePointExist
 * queries. init must run before any query, or the query throws
 * UninitializedPropertyAccessException.
 */
package com.jalvenex.tubeprinter.model.data.font;

import android.content.Context;
import android.content.res.Resources;

import com.jalvenex.tubeprinter.R;

import java.io.IOException;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class SCNCodePointTable {

    private static byte[] codePointTable;
    /**
     * Mask for bit i of a byte, least significant bit first.
     */
    private static final byte[] bitMask = new byte[]{1, 2, 4, 8, 16, 32, 64, (byte) 128};
    public static final SCNCodePointTable INSTANCE = new SCNCodePointTable();

    private SCNCodePointTable() {
    }

    public final void init(Context context) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        int resId = R.raw.arudjingxiheigbx_eb_codeexist;
        InputStream stream = resources.openRawResource(resId);

        try {
            byte[] table;
            // Sizes the array from available() and fills it with one read call; the stream is
            // closed on both success and failure.
            codePointTable = table = new byte[stream.available()];
            stream.read(table);
        } catch (Throwable e) {
            CloseableKt.closeFinally(stream, e);
            throw e;
        }

        CloseableKt.closeFinally(stream, null);
    }

    public final boolean isCodePointExist(short shift) {
        byte[] table = codePointTable;
        if (table == null) {
            Intrinsics.throwUninitializedPropertyAccessException("codePointTable");
            throw null;
        }

        // Byte index is shift / 8 and bit is shift % 8; for example shift 19 reads byte 2 with
        // mask 8. A negative shift gives a negative index and throws.
        byte value = table[shift / 8];
        return (value & bitMask[shift % 8]) != 0;
    }
}
