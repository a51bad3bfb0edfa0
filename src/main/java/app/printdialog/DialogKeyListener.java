/*
 * Key listener for ConfirmDialogFragment that turns a back-key press into its Cancel callback. It
 * matches KEYCODE_BACK (4) only on ACTION_UP (1), so one press fires it once.
 */
package app.printdialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final ConfirmDialogFragment fragment;

    public DialogKeyListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        ConfirmDialogFragment fragment = this.fragment;
        // back key released: run the negative action
        if (keyCode == 4 && event.getAction() == 1) {
            kotlin.jvm.functions.Function0 listener = fragment.negativeListener;
            if (listener != null) {
                listener.invoke();
            }
        }

        // Always false, so the dialog still processes the key and may cancel itself when
        // cancelable.
        return false;
    }
}
