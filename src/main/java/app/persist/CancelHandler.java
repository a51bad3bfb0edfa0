package app.persist;

import b3.g_2;

import l3.l_2;

import m3.e_2;

import app.printdialog.j_2;

/**
 * One class covers two cancel actions chosen by kind. The required types of target and payload
 * depend on kind.
 */
public final class CancelHandler extends e_2 implements l_2 {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CancelHandler(Object target, int kind, Object payload) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Kind 0 runs the callback and dismisses the dialog; otherwise the pending runnable is removed from the handler
    public final void onCancel(Throwable cause) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((l3.a_2) target).a();
                ((j_2) payload).Q(false, false);
                return;
            default:
                ((u3.c_2) target).d.removeCallbacks((Runnable) payload);
                return;
        }
    }

    @Override
    public final Object e(Object o) {
        // Both kinds return the same unit value. onCancel does not read the cause.
        g_2 unit = g_2.a;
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
