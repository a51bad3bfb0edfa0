package app.nio;

import java.nio.ByteBuffer;

import androidx.emoji2.text.flatbuffer.Utf8;

/**
 * Base for readers over a slice of a ByteBuffer: offset is where the slice starts and length
 * bounds the indexes shortAt accepts.
 */
public abstract class BufferReader {
    public ByteBuffer buffer;
    public int offset;
    public int length;
    public int position;

    public BufferReader() {
        // The first reader constructed creates the shared default Utf8; later readers find it set and
        // reuse it.
        Utf8.getDefault();
    }

    // Returns the short at offset + index, or 0 when index is not below length.
    public final int shortAt(int index) {
        return index < this.length ? this.buffer.getShort(this.offset + index) : 0;
    }
}
