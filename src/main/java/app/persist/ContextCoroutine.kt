package app.persist

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs LoadLastRunJob on the IO dispatcher, so lastRun.etb is read off the caller's thread.
 */
suspend fun loadLastRun(context: Context) {
    withContext(Dispatchers.IO) {
        LoadLastRunJob(context).invokeSuspend(Unit)
    }
}
