package app.persist;

import android.content.Context;

import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import coroutine.context.e_2;

import f3.g_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;

import l3.p_2;

import json.adapter.m_2;

import app.scheduling.s_2;

/**
 * Coroutine step that loads lastRun.etb from the app files directory into PrintConfigs.editSet. It
 * returns whether the load succeeded.
 */
public final class LoadLastRunJob extends g_2 implements p_2 {
    public final Context context;

    public LoadLastRunJob(Context context, e_2 continuation) {
        super(continuation);
        this.context = context;
    }

    @Override
    public final e_2 a(Object obj, e_2 continuation) {
        // Each continuation gets a fresh job over the same context.
        return new LoadLastRunJob(this.context, continuation);
    }

    @Override
    public final Object c(Object obj, Object obj2) {
        return ((LoadLastRunJob) a((s_2) obj, (e_2) obj2)).h(b3.g_2.a);
    }

    @Override
    public final Object h(Object obj) {
        k3.a_2.k1(obj);
        Context context = this.context;
        k3.a_2.z(context, "context");
        boolean loaded = false;
        // If the file is missing, the result is false and PrintConfigs.editSet is left untouched.
        if (new File(context.getFilesDir(), "lastRun.etb").exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("lastRun.etb"), s3.a_2.a), 8192);
                try {
                    m_2 gson = new m_2();
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    // The whole file is read into one string, 8192 chars at a time, before
                    // parsing.
                    while (true) {
                        int read = bufferedReader.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        writer.write(buffer, 0, read);
                    }
                    String readText = writer.toString();
                    EditSet editSet = (EditSet) gson.d(readText);
                    // A null parse result installs a default EditSet, so editSet is never set to
                    // null here.
                    PrintConfigs.editSet = editSet == null ? new EditSet(0, 0, 0, 0, 0, 0, 0, 0, 0, null, 1023, null) : editSet;
                } catch (Throwable th) {
                    // The reader is closed with the failure attached before rethrowing. The outer
                    // catch turns any Exception into false, but Errors still propagate.
                    k3.a_2.F(bufferedReader, th);
                    throw th;
                }
                k3.a_2.F(bufferedReader, null);
                loaded = true;
            } catch (Exception e) {
                // Read, parse and close failures all report false.
                loaded = false;
            }
        }
        return loaded;
    }
}
