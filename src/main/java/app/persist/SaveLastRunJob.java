package app.persist;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.j0_2;

import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import coroutine.context.e_2;

import f3.g_2;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;

import l3.p_2;

import json.adapter.m_2;

import app.scheduling.s_2;

/**
 * Writes a snapshot of the current EditSet to lastRun.etb, at most once per 30 seconds unless
 * ignorePeriod is set.
 */
public final class SaveLastRunJob extends g_2 implements p_2 {
    public final boolean ignorePeriod;
    public final Context context;

    public SaveLastRunJob(boolean ignorePeriod, Context context, e_2 continuation) {
        super(continuation);
        this.ignorePeriod = ignorePeriod;
        this.context = context;
    }

    @Override
    public final e_2 a(Object obj, e_2 continuation) {
        return new SaveLastRunJob(this.ignorePeriod, this.context, continuation);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        return ((SaveLastRunJob) a((s_2) obj, (e_2) obj2)).h(b3.g_2.a);
    }

    @Override
    public final Object h(Object obj) {
        k3.a_2.k1(obj);
        // Compared against j0_2.g, the last save time in milliseconds. For example, a last save at
        // 1000 and now at 25000 gives 24000, which is under 30000, so the save is skipped.
        long currentTimeMillis = System.currentTimeMillis();
        b3.g_2 unit = b3.g_2.a;
        // Skip saving when the last save was less than 30 seconds ago, unless forced
        if (currentTimeMillis - j0_2.g < 30000 && !this.ignorePeriod) {
            Log.w("FileManager", "Save last run less than period (" + (currentTimeMillis - j0_2.g) + ")");
            return unit;
        }
        EditSet snapshotEditSet = PrintConfigs.snapshotEditSet(false);
        // A null snapshot writes nothing and does not advance the save timestamp.
        if (snapshotEditSet != null) {
            Context context = this.context;
            // The timestamp is recorded before writing, so a failed write still starts a new
            // 30-second window.
            j0_2.g = currentTimeMillis;
            try {
                // Serializes the cleaned copy, not the snapshot object itself.
                String json = new m_2().f(snapshotEditSet.getCleanEmptySegmentCopy(), EditSet.class);
                // Mode 0 is MODE_PRIVATE, which replaces any existing file content.
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("lastRun.etb", 0), s3.a_2.a), 8192);
                try {
                    bufferedWriter.write(json);
                } catch (Throwable th) {
                    k3.a_2.F(bufferedWriter, th);
                    throw th;
                }
                k3.a_2.F(bufferedWriter, null);
                Log.i("FileManager", "lastRun.etb saved. " + json);
            } catch (Exception e) {
                // Failures are only printed. The caller always receives unit.
                e.printStackTrace();
            }
        }
        return unit;
    }
}
