package t3

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

abstract class i0_2 : CoroutineDispatcher() {

    var d = 0L
    var e = false
    var f: ArrayQueue? = null

    fun i() {
        // This undoes one unbounded l(true). For example, d = 4294967297 (one unbounded plus one
        // bounded) drops to 1, so o() does not run.
        d -= 4294967296L
        if (d <= 0L && e) o()
    }

    abstract fun k(): Thread

    abstract fun o()

    fun j(task: Runnable) {
        f = (f ?: ArrayQueue()).apply {
            var array = elements as Array<Any?>
            val tail = this.tail
            array[tail] = task
            // The mask wraps the tail and requires the array length to be a power of two.
            this.tail = (tail + 1) and array.size - 1
            if (this.tail != head) return@apply
            // ring buffer is full: double its size and unwrap it from index 0
            val size = array.size
            val newArray = arrayOfNulls<Any?>(size shl 1)
            // If size is 16 and head is 5, slots 5 to 15 move to 0 to 10 and slots 0 to 4 move to 11
            // to 15. After that head is 0 and tail is 16.
            array.copyInto(newArray, startIndex = head)
            array = this.elements as Array<Any?>
            val headSize = array.size - head
            array.copyInto(newArray, headSize, 0, head)
            this.elements = newArray
            head = 0
            this.tail = size
        }
    }

    fun l(unbounded: Boolean) {
        d += (if (unbounded) 4294967296L else 1L)
        if (!unbounded) e = true
    }

    open fun n(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    // takes the oldest queued task, runs it and reports whether there was one
    fun m(): Boolean =
        (f?.let {
            if (it.head == it.tail) return@let null
            with(it) {
                (elements as Array<Any?>).let { arr ->
                    arr[head].also {
                        // The slot is cleared so the taken task is not kept reachable.
                        arr[head] = null
                        head = head + 1 and arr.size - 1
                    }
                }
            }
        } as Runnable?)?.apply { run() } != null
}
