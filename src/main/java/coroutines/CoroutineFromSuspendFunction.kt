package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CoroutineFromSuspendFunction(
    completion: Continuation<*>,
    context: CoroutineContext,
    block: Function2<Any?, Any?, Any?>,
    receiver: Any?
) : InterceptableContinuation(completion as Continuation<Any?>, context) {
    // 0 = not started, 1 = block invoked, 2 = completed
    @JvmField
    var e: Int = 0

    @JvmField
    val f: Function2<Any?, Any?, Any?> = block

    @JvmField
    val g: Any? = receiver

    /**
     * This follows the same three-step rule as RestrictedCoroutineFromSuspendFunction: run the
     * block, then return the result, then
     * throw. Here the context is passed explicitly to the superclass.
     */
    override fun invokeSuspend(o: Result<Any?>): Any? {
        val label = e
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            e = 2
            return o.getOrThrow()
        }
        e = 1
        o.getOrThrow()
        return f.invoke(g, this)
    }
}
