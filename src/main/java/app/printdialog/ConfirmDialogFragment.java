package app.printdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.l_2;
import androidx.fragment.app.n;

import com.jalvenex.tubeprinter.R;

/**
 * Confirmation dialog showing one message. The OK and Cancel buttons each exist only when their
 * listener is non-null.
 */
public final class ConfirmDialogFragment extends n {
    public final boolean cancelable;
    public final int messageRes;
    public final l3.a_2 negativeListener;
    public final l3.a_2 positiveListener;

    public ConfirmDialogFragment(int messageRes, l3.a_2 positiveListener, l3.a_2 negativeListener, boolean cancelable) {
        this.messageRes = messageRes;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelable = cancelable;
    }

    @Override
    public void E() {
        super.E();
        Dialog dialog = this.e0;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int widthPixels = this.L().getResources().getDisplayMetrics().widthPixels;
                // Width is 75% of the display width, and height wraps content (-2). Example: 1080
                // px gives 810 px.
                window.setLayout((int) (widthPixels * 0.75), -2);
            }
        }

    }

    @Override
    public Dialog R() {
        l_2 builder = new l_2(this.L());
        d.f_2 params = (d.f_2) builder.b;
        params.g = params.a.getText(this.messageRes);
        params.l = false;
        if (this.positiveListener != null) {
            builder.g(R.string.ok, new DialogClickListener(this, 0));
        }

        if (this.negativeListener != null) {
            DialogClickListener listener = new DialogClickListener(this, 1);
            params.j = params.a.getText(R.string.cancel);
            params.k = listener;
        }

        Dialog dialog = builder.a();
        // Outside taps dismiss the dialog only when cancelable is true.
        dialog.setCanceledOnTouchOutside(this.cancelable);
        // Releasing back runs the negative listener, if there is one.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean cancelable = this.cancelable;
        // Applies cancelable before super.w runs. The dialog may not exist yet, so each use is
        // null-checked.
        this.Z = cancelable;
        Dialog dialog = this.e0;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }

        dialog = this.e0;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }

        return super.w(inflater, container, savedInstanceState);
    }
}
