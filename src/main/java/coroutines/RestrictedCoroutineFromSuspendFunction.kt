/*
 * Runs a suspend block once, as a small state machine in c. The first resume invokes the block. A
 * resume after the block suspended returns that result. Any further resume throws.
 */
package coroutines

import kotlin.coroutines.Continuation

class RestrictedCoroutineFromSuspendFunction(
    receiver: Any?,
    completion: Continuation<*>,
    block: Function2<Any?, Any?, Any?>
) : RestrictedContinuation(completion as Continuation<Any?>) {
    // 0 = not started, 1 = block invoked, 2 = completed
    @JvmField
    var c: Int = 0

    @JvmField
    val d: Function2<Any?, Any?, Any?> = block

    @JvmField
    val e: Any? = receiver

    override fun invokeSuspend(o: Result<Any?>): Any? {
        val label = c
        if (label != 0) {
            // Label 2 means the result was already delivered.
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            c = 2
            return o.getOrThrow()
        }
        c = 1
        // A failure passed in before the start is rethrown, so the block never runs.
        o.getOrThrow()
        return d.invoke(e, this)
    }
}
