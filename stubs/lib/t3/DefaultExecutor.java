package t3;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Stands in for kotlinx.coroutines.DefaultExecutor (internal, so Kotlin code cannot name it): its
 * scheduleResumeAfterDelay, reached through Java.
 */
public final class DefaultExecutor {
    private DefaultExecutor() {
    }

    public static void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
        kotlinx.coroutines.DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
    }
}
