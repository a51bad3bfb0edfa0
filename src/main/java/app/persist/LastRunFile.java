package app.persist;

import android.content.Context;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The app's file manager for lastRun.etb: keeps the last save time and starts a save off the main
 * thread.
 */
public final class LastRunFile {
    /** Time of the last save of lastRun.etb, in milliseconds; 0 until the first save. */
    public static long lastSaveTime;

    private LastRunFile() {
    }

    /**
     * Saves the current EditSet to lastRun.etb on the IO dispatcher, within the 30-second period
     * rule of SaveLastRunJob unless ignorePeriod is set.
     */
    public static void save(Context context, boolean ignorePeriod) {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveLastRunJob(ignorePeriod, context, null));
    }
}
