package coroutines;

import kotlin.coroutines.Continuation;

/**
 * Stands in for kotlin.coroutines.jvm.internal.RestrictedContinuationImpl (internal to kotlin-stdlib,
 * so Kotlin code cannot name it): the same class, reached through Java.
 */
public abstract class RestrictedContinuation extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    public RestrictedContinuation(Continuation<Object> completion) {
        super(completion);
    }
}
