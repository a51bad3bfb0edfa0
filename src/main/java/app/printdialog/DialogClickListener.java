/*
 * Routes a ConfirmDialogFragment button click to its positive callback for type 0 and to its
 * negative callback for any other type.
 */
package app.printdialog;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final ConfirmDialogFragment fragment;

    public DialogClickListener(ConfirmDialogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        ConfirmDialogFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                // Invoked without a null check; ConfirmDialogFragment attaches a listener of a
                // given type only when that type's callback is non-null.
                fragment.positiveListener.invoke();
                break;
            }
            default: {
                fragment.negativeListener.invoke();
            }
        }

    }
}
