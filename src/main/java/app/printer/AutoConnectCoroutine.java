/*
 * Runs autoConnectCoroutine as a coroutine body. create copies the captured manager, context and
 * autoConnect flag into a fresh instance tied to the given continuation. invoke builds that
 * instance and starts it. invokeSuspend then steps through label. The instance passes itself as
 * the continuation, so when autoConnectCoroutine resumes, invokeSuspend runs again with label 1
 * and only checks the result.
 */
package app.printer;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body launched by StopScanTask: runs the suspend function autoConnectCoroutine.
 */
public final class AutoConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrinterBTManager manager;
    public final Context context;
    public final boolean autoConnect;
    public int label;

    public AutoConnectCoroutine(PrinterBTManager manager, Context context, boolean autoConnect, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.context = context;
        this.autoConnect = autoConnect;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new AutoConnectCoroutine(this.manager, this.context, this.autoConnect, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AutoConnectCoroutine) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Label 0 starts the function; label 1 is its resumption after the delay.
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            // Label is set before the call because the call may suspend and resume this object
            // later. On resumption it must take the else branch rather than start
            // autoConnectCoroutine a second time.
            this.label = 1;
            Object done = AutoConnectCoroutineKt.autoConnectCoroutine(this.manager, this.context, this.autoConnect, this);
            if (done == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return done;
            }
        } else {
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
