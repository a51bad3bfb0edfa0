/*
 * Coroutine body that restores the saved EditSet from the app-private file lastRun.etb into
 * PrintConfigs. invoke builds a fresh instance bound to the given continuation through create,
 * then runs invokeSuspend once with Unit. The file is read whole as UTF-8, parsed with Gson and
 * passed to PrintConfigs.setEditSet. The result is a Boolean that is true only when the file
 * existed and was read and parsed without an exception.
 */
package app.persist;

import android.content.Context;

import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LoadLastRunJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public LoadLastRunJob(Context context) {
        this(context, null);
    }

    public LoadLastRunJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadLastRunJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadLastRunJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure. The body has no suspension points, so
        // it runs straight through.
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        boolean loaded = false;
        // A missing file returns false without touching PrintConfigs.
        if (new File(context.getFilesDir(), "lastRun.etb").exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("lastRun.etb"), kotlin.text.Charsets.UTF_8), 8192);
                try {
                    Gson gson = new Gson();
                    StringWriter writer = new StringWriter();
                    char[] buffer = new char[8192];
                    // Copies up to 8192 chars per read until read returns -1, so readText holds
                    // the whole file.
                    while (true) {
                        int read = bufferedReader.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        writer.write(buffer, 0, read);
                    }
                    String readText = writer.toString();
                    EditSet editSet = gson.fromJson(readText, EditSet.class);
                    // An empty file or JSON null makes fromJson return null, and a new empty
                    // EditSet is stored instead.
                    PrintConfigs.setEditSet(editSet == null ? new EditSet() : editSet);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(bufferedReader, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
                loaded = true;
            } catch (Exception e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
