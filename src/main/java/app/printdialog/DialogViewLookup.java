/*
 * Each instance is bound to one index and, when invoked, finds one view of the owner's printDialog
 * with findViewById. The mapping is: 0 suspend button, 1 stop button, 2 current segment, 3 current
 * set, 4 percentage, 5 printing text, 6 progress bar, any other index the repeat count text.
 * invoke routes buttons through getPrimaryButton and texts through getTextView, which switch on
 * the same index again. Nothing is cached here: every call searches the dialog again, and a view
 * missing from the layout comes back as null.
 */
package app.printdialog;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvenex.tubeprinter.R;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Looks up one of the printing dialog's views, chosen by index.
 */
public final class DialogViewLookup extends Lambda<Object> implements Function0<Object> {
    public final int index;
    public final ErrorDialogFragment owner;

    public DialogViewLookup(ErrorDialogFragment owner, int index) {
        // The 0 passed to Lambda is the function's arity, since invoke takes no arguments.
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.index) {
            case 0:
                return this.getPrimaryButton();
            case 1:
                return this.getPrimaryButton();
            case 2:
                return this.getTextView();
            case 3:
                return this.getTextView();
            case 4:
                return this.getTextView();
            case 5:
                return this.getTextView();
            case 6: {
                AlertDialog dialog = this.owner.printDialog;
                // printDialog must be set before any lookup. When it is null, the lookup throws
                // UninitializedPropertyAccessException naming the field.
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    // throwUninitializedPropertyAccessException never returns; throw null only
                    // lets the branch end without a return value.
                    throw null;
                } else {
                    // The cast gives a ProgressBar, which is why index 6 is handled here and not
                    // by either helper method.
                    return (ProgressBar) dialog.findViewById(R.id.pbPrintProgress);
                }
            }
            default:
                // Indexes 7 and above, and negative ones, end here and get the repeat count text
                // view.
                return this.getTextView();
        }
    }

    /**
     * Returns btnSuspend for index 0 and btnStop for every other index, so calling it directly
     * with a text index still yields the stop button.
     */
    public final Button getPrimaryButton() {
        AlertDialog dialog;
        switch (this.index) {
            case 0:
                dialog = this.owner.printDialog;
                // Each branch repeats the same printDialog check, so a lookup through either
                // helper fails with the same exception before the dialog is assigned.
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (Button) dialog.findViewById(R.id.btnSuspend);
                }
            default:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (Button) dialog.findViewById(R.id.btnStop);
                }
        }
    }

    /**
     * Indexes 2 to 5 map to their own text views; any other index, including 0, 1 and 6 if called
     * directly, yields tvRepeatCount.
     */
    public final TextView getTextView() {
        AlertDialog dialog;
        switch (this.index) {
            case 2:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.findViewById(R.id.tvCurrentSegment);
                }
            case 3:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.findViewById(R.id.tvCurrentSet);
                }
            case 4:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.findViewById(R.id.tvPercentage);
                }
            case 5:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.findViewById(R.id.tvPrinting);
                }
            default:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.findViewById(R.id.tvRepeatCount);
                }
        }
    }
}
