/*
 * Handles a click in one of three dialogs, choosing the branch from type and casting target to the
 * owner that branch expects. Type 0 applies a list choice to the segments of the shared EditSet
 * snapshot at the EditView's position, redraws the EditFragment while its text watcher is
 * detached, and dismisses. Type 1 closes the ErrorDialogFragment's alert. Any other type connects
 * the Bluetooth service to a printer picked from PrintFragment's scan list, then dismisses. A
 * target of the wrong class for its type fails with ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.ui.component.EditView;

import app.printdialog.ErrorDialogFragment;
import app.splash.EditFragment;
import app.splash.PrintFragment;
import btservice.PrintConfigs;
import printer.receiver.PrintReceiver;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                EditView editView = (EditView) obj;
                Intrinsics.checkNotNullParameter(editView, "this$0");
                // A null snapshot skips the segment change, but the redraw and dismissal below
                // still run.
                EditSet snapshotEditSet = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet != null) {
                    // which is the chosen item. 0 inserts at position, 1 deletes there, 2 inserts
                    // after it, 3 deletes all, and any other value changes nothing. Example:
                    // position 2 with which 0 calls addSegmentAt(2).
                    if (which != 0) {
                        if (which != 1) {
                            if (which != 2) {
                                if (which == 3) {
                                    snapshotEditSet.deleteAllSegment();
                                }
                            } else if (editView.position + 1 == snapshotEditSet.getNumberSegment()) {
                                snapshotEditSet.addSegment();
                            } else {
                                snapshotEditSet.addSegmentAt(editView.position + 1);
                            }
                        } else if (snapshotEditSet.getSegment().size() != 1) {
                            snapshotEditSet.deleteSegmentAt(editView.position);
                        } else {
                            snapshotEditSet.deleteAllSegment();
                        }
                    } else {
                        snapshotEditSet.addSegmentAt(editView.position);
                    }
                }
                EditListener editListener = editView.listener;
                if (editListener != null) {
                    EditFragment editFragment = (EditFragment) editListener;
                    TextView textView = editFragment.etGlobalInput;
                    if (textView != null) {
                        // Detaching the fragment while refreshDisplay() runs keeps text written
                        // into etGlobalInput from reaching the fragment's own text callbacks. It
                        // is attached again right after.
                        textView.removeTextChangedListener(editFragment);
                        editFragment.refreshDisplay();
                        TextView textView2 = editFragment.etGlobalInput;
                        if (textView2 != null) {
                            textView2.addTextChangedListener(editFragment);
                        } else {
                            // This call throws when etGlobalInput was never set, so the throw
                            // after it is not reached.
                            Intrinsics.throwUninitializedPropertyAccessException("etGlobalInput");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etGlobalInput");
                        throw null;
                    }
                }
                dialogInterface.dismiss();
                return;
            case 1:
                ErrorDialogFragment errorDialogFragment = (ErrorDialogFragment) obj;
                int defaultKind = PrintReceiver.defaultKind;
                Intrinsics.checkNotNullParameter(errorDialogFragment, "this$0");
                AlertDialog errorDialog = errorDialogFragment.errorDialog;
                if (errorDialog != null) {
                    // Closes the printer-error alert that holds this OK button.
                    errorDialog.dismiss();
                    return;
                }
                return;
            default:
                PrintFragment printFragment = (PrintFragment) obj;
                boolean skipConnectionCheck = PrintFragment.skipConnectionCheck;
                Intrinsics.checkNotNullParameter(printFragment, "this$0");
                // which is used directly as the index into scannedPrinters, so the dialog's items
                // must be listed in the same order.
                String printer = (String) printFragment.scannedPrinters.get(which);
                printFragment.bluetoothService.connect(printer);
                dialogInterface.dismiss();
                return;
        }
    }
}
