/*
 * Resets the print screen when the scan dialog is cancelled: the text asks the user to scan for a
 * printer, scanning is enabled again and connecting is disabled.
 */
package app.splash;

import android.content.DialogInterface;

import com.jalvenex.tubeprinter.R;

public final class PrintCancelListener implements DialogInterface.OnCancelListener {
    public final PrintFragment fragment;

    public PrintCancelListener(PrintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PrintFragment fragment = this.fragment;
        fragment.getScanStatusText().setText(R.string.pleaseScanPrinter);
        fragment.getBtnScan().setEnabled(true);
        fragment.getBtnConnect().setEnabled(false);
    }
}
