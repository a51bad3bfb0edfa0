package font;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Stands in for androidx.core.provider.RequestExecutor.DefaultThreadFactory (package-private), as
 * FontRequestWorker uses it: threads named "fonts-androidx" running at background priority.
 */
public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "fonts-androidx");
    }
}
