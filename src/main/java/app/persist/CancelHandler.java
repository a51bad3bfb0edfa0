/*
 * Wraps a cancel action as a one-argument Kotlin function whose meaning depends on kind. The
 * caller must pair target and payload with kind as onCancel casts them: a Function0 and a
 * DialogFragment for kind 0, or a Handler and a Runnable otherwise. A mismatch throws
 * ClassCastException.
 */
package app.persist;

import android.os.Handler;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CancelHandler extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The argument order is target, kind, payload, and super(1) sets the lambda's arity to one.
     */
    public CancelHandler(Object target, int kind, Object payload) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Kind 0 runs the callback and dismisses the dialog; otherwise the pending runnable is removed from the handler
    public final void onCancel(Throwable cause) {
        // The cause is ignored, so a null cause behaves the same as any other.
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((kotlin.jvm.functions.Function0) target).invoke();
                ((DialogFragment) payload).dismiss();
                return;
            default:
                ((Handler) target).removeCallbacks((Runnable) payload);
                return;
        }
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        // Both branches do the same thing. The argument is cast to Throwable, so a non-null
        // argument of any other type throws ClassCastException before onCancel runs.
        switch (kind) {
            case 0:
                onCancel((Throwable) o);
                return unit;
            default:
                onCancel((Throwable) o);
                return unit;
        }
    }
}
