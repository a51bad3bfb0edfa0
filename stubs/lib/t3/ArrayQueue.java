package t3;

/**
 * Stands in for kotlinx.coroutines.internal.ArrayQueue (internal): the ring buffer of unconfined
 * tasks that t3.i0_2 (EventLoop) fills and drains itself. elements.length stays a power of two.
 */
public final class ArrayQueue {
    public Object[] elements = new Object[16];
    public int head;
    public int tail;
}
