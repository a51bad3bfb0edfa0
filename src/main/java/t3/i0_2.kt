package t3

import app.lantefen.b_2

abstract class i0_2 : p_2() {

    var d = 0L
    var e = false
    var f: b_2? = null

    fun i() {
        // This undoes one unbounded l(true). For example, d = 4294967297 (one unbounded plus one
        // bounded) drops to 1, so o() does not run.
        d -= 4294967296L
        if (d <= 0L && e) o()
    }

    abstract fun k(): Thread

    abstract fun o()

    fun j(task: z_2) {
        f = (f ?: b_2()).apply {
            var array = c as Array<Any?>
            val tail = b
            array[tail] = task
            // The mask wraps the tail and requires the array length to be a power of two.
            this.b = (tail + 1) and array.size - 1
            if (this.b != a) return@apply
            // ring buffer is full: double its size and unwrap it from index 0
            val size = array.size
            val newArray = arrayOfNulls<Any?>(size shl 1)
            // If size is 16 and a is 5, slots 5 to 15 move to 0 to 10 and slots 0 to 4 move to 11
            // to 15. After that a is 0 and b is 16.
            array.copyInto(newArray, startIndex = a)
            array = this.c as Array<Any?>
            val headSize = array.size - a
            array.copyInto(newArray, headSize, 0, a)
            this.c = newArray
            a = 0
            b = size
        }
    }

    fun l(unbounded: Boolean) {
        d += (if (unbounded) 4294967296L else 1L)
        if (!unbounded) e = true
    }

    open fun n(timeMillis: Long, continuation: f0_2<Unit>) {
        u_2.i.v(timeMillis, continuation)
    }

    // takes the oldest queued task, runs it and reports whether there was one
    fun m(): Boolean =
        (f?.let {
            if (it.a == it.b) return@let null
            with(it) {
                (c as Array<Any?>).let { arr ->
                    arr[a].also {
                        // The slot is cleared so the taken task is not kept reachable.
                        arr[a] = null
                        a = a + 1 and arr.size - 1
                    }
                }
            }
        } as z_2?)?.apply { run() } != null
}
