/*
 * Shows a message dialog whose OK and Cancel buttons run the Kotlin callbacks given to the
 * constructor. A button exists only when its callback is non-null, and DialogClickListener picks
 * the callback by type: 0 for OK, 1 for Cancel. Releasing the back key also runs the Cancel
 * callback through DialogKeyListener. The cancelable flag is applied to touch-outside in
 * onCreateDialog, and to the fragment and dialog cancel settings in onCreateView.
 */
package app.printdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalvenex.tubeprinter.R;

import kotlin.jvm.functions.Function0;

public final class ConfirmDialogFragment extends DialogFragment {
    public final boolean cancelable;
    public final int messageRes;
    public final Function0 negativeListener;
    public final Function0 positiveListener;

    public ConfirmDialogFragment(int messageRes, Function0 positiveListener, Function0 negativeListener, boolean cancelable) {
        this.messageRes = messageRes;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int widthPixels = this.requireContext().getResources().getDisplayMetrics().widthPixels;
                // Set after super.onStart, which shows the dialog. The width is 75% of the screen
                // width, so 1080 px gives 810 after truncation; -2 is WRAP_CONTENT for the height.
                window.setLayout((int) (widthPixels * 0.75), -2);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setMessage(this.messageRes);
        // The builder always starts non-cancelable; the constructor's flag takes effect through
        // setCanceledOnTouchOutside below and setCancelable in onCreateView.
        builder.setCancelable(false);
        if (this.positiveListener != null) {
            builder.setPositiveButton(R.string.ok, new DialogClickListener(this, 0));
        }

        if (this.negativeListener != null) {
            DialogClickListener listener = new DialogClickListener(this, 1);
            builder.setNegativeButton(R.string.cancel, listener);
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(this.cancelable);
        // DialogKeyListener returns false, so after the Cancel callback has run the key still
        // reaches the dialog's own handling.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean cancelable = this.cancelable;
        // Applies cancelable before super.onCreateView runs. The dialog may not exist yet, so each use is
        // null-checked.
        this.setCancelable(cancelable);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
