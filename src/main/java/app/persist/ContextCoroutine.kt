package app.persist

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the LoadLastRunJob constructor on the IO dispatcher, so whatever it does happens off the
 * caller's thread.
 */
suspend fun loadLastRun(context: Context) {
    withContext(Dispatchers.IO) {
        LoadLastRunJob(context)
    }
}
