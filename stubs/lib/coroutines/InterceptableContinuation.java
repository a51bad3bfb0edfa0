package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlin.coroutines.jvm.internal.ContinuationImpl (internal to kotlin-stdlib, so
 * Kotlin code cannot name it): the same class, reached through Java.
 */
public abstract class InterceptableContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public InterceptableContinuation(Continuation<Object> completion, CoroutineContext context) {
        super(completion, context);
    }
}
