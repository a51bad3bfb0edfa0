package app.printdialog;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvenex.tubeprinter.R;

import printer.receiver.j_2;

/**
 * Looks up one of the printing dialog's views, chosen by index.
 */
public final class DialogViewLookup extends m3.e_2 implements l3.a_2 {
    public final int index;
    public final ErrorDialogFragment owner;

    public DialogViewLookup(ErrorDialogFragment owner, int index) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object a() {
        // Index map: 0 btnSuspend, 1 btnStop, 2 tvCurrentSegment, 3 tvCurrentSet, 4 tvPercentage,
        // 5 tvPrinting, 6 pbPrintProgress. Any other index gives tvRepeatCount. Each call looks
        // the view up again; nothing is cached here.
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
                j_2 dialog = this.owner.printDialog;
                // printDialog must be set before any lookup. When it is null, k3.a_2.l1 gets the
                // field name; if that returns, throw null raises a NullPointerException.
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (ProgressBar) dialog.j(R.id.pbPrintProgress);
                }
            }
            default:
                return this.getTextView();
        }
    }

    /**
     * Called only for index 0 or 1. Every index other than 0 yields btnStop.
     */
    public final Button getPrimaryButton() {
        j_2 dialog;
        switch (this.index) {
            case 0:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (Button) dialog.j(R.id.btnSuspend);
                }
            default:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (Button) dialog.j(R.id.btnStop);
                }
        }
    }

    /**
     * Indices 2 to 5 pick their named views. Index 6 never gets here, and any other index yields
     * tvRepeatCount.
     */
    public final TextView getTextView() {
        j_2 dialog;
        switch (this.index) {
            case 2:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.j(R.id.tvCurrentSegment);
                }
            case 3:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.j(R.id.tvCurrentSet);
                }
            case 4:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.j(R.id.tvPercentage);
                }
            case 5:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.j(R.id.tvPrinting);
                }
            default:
                dialog = this.owner.printDialog;
                if (dialog == null) {
                    k3.a_2.l1("printDialog");
                    throw null;
                } else {
                    return (TextView) dialog.j(R.id.tvRepeatCount);
                }
        }
    }
}
