/*
 * Coroutine body that writes the current EditSet snapshot from PrintConfigs to lastRun.etb as
 * JSON, throttled through the shared static LastRunFile.lastSaveTime. invoke creates a fresh
 * instance through create and runs invokeSuspend once. The result is always Unit, whether the save
 * ran, was skipped or failed, so callers cannot learn the outcome from it. LoadLastRunJob reads
 * the same file back.
 */
package app.persist;

import android.content.Context;
import android.util.Log;


import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SaveLastRunJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * When true, the 30-second throttle is bypassed.
     */
    public final boolean ignorePeriod;
    public final Context context;

    public SaveLastRunJob(boolean ignorePeriod, Context context, Continuation continuation) {
        super(2, continuation);
        this.ignorePeriod = ignorePeriod;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveLastRunJob(this.ignorePeriod, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveLastRunJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Compared against LastRunFile.lastSaveTime, in milliseconds. For example, a last save at
        // 1000 and now at 25000 gives 24000, which is under 30000, so the save is skipped.
        long currentTimeMillis = System.currentTimeMillis();
        Unit unit = Unit.INSTANCE;
        // Skip saving when the last save was less than 30 seconds ago, unless forced
        if (currentTimeMillis - LastRunFile.lastSaveTime < 30000 && !this.ignorePeriod) {
            Log.w("FileManager", "Save last run less than period (" + (currentTimeMillis - LastRunFile.lastSaveTime) + ")");
            return unit;
        }
        // A null snapshot writes nothing and leaves lastSaveTime unchanged, so the next call is
        // not throttled by this one.
        EditSet snapshotEditSet = PrintConfigs.snapshotEditSet(false);
        if (snapshotEditSet != null) {
            Context context = this.context;
            // The timestamp is set before writing, so a write that fails still starts a new
            // 30-second window.
            LastRunFile.lastSaveTime = currentTimeMillis;
            try {
                String json = new Gson().toJson(snapshotEditSet.getCleanEmptySegmentCopy(), EditSet.class);
                // MODE_PRIVATE replaces any earlier contents of the file rather than appending to
                // them.
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("lastRun.etb", Context.MODE_PRIVATE), kotlin.text.Charsets.UTF_8), 8192);
                try {
                    bufferedWriter.write(json);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(bufferedWriter, th);
                    throw th;
                }
                // Closing flushes the 8192-char buffer, and the log line runs only once that close
                // succeeds.
                kotlin.io.CloseableKt.closeFinally(bufferedWriter, null);
                Log.i("FileManager", "lastRun.etb saved. " + json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return unit;
    }
}
