/*
 * Looks up a PrintFragment view on demand, as a no-argument Kotlin lambda. invoke dispatches on
 * viewIndex, either calling findViewById directly or calling one of three typed helpers that
 * switch on the same index again. Each helper's default branch covers the last index of its range,
 * so index 2 gives btnDisconnect and 7 gives fevSetNumber. Any index outside 0 to 12, negative
 * ones included, falls through to tvTotalLength.
 */
package app.splash;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Finds one view in PrintFragment.rootView, chosen by viewIndex: 0 is the begin-print button, 1-2
 * buttons, 3 the begin-print layout, 4-7 edit fields, 8 the no-full-cut checkbox, 9 and up text
 * views. The lookup repeats on every invoke() call, so rootView must already be set.
 */
public final class PrintViewLookup extends Lambda<Object> implements Function0<Object> {
    /**
     * Fixed at construction; all getters and invoke use it.
     */
    public final int viewIndex;
    public final PrintFragment fragment;

    public PrintViewLookup(PrintFragment fragment, int viewIndex) {
        super(0);
        this.viewIndex = viewIndex;
        this.fragment = fragment;
    }

    /**
     * Meant for indexes 9 to 12; any other index gives tvTotalLength.
     */
    public final TextView getTextView() {
        TextView tvOneSetLength;
        switch (viewIndex) {
            case 9:
                tvOneSetLength = (TextView) this.fragment.rootView.findViewById(R.id.tvCutterRemaining);
                break;
            case 10:
                tvOneSetLength = (TextView) this.fragment.rootView.findViewById(R.id.tv_error_message);
                break;
            case 11:
                tvOneSetLength = (TextView) this.fragment.rootView.findViewById(R.id.tvOneSetLength);
                break;
            case 12:
                tvOneSetLength = (TextView) this.fragment.rootView.findViewById(R.id.tvPrinterSelector);
                break;
            default:
                // Reached through invoke for any index above 12 or below 0.
                tvOneSetLength = (TextView) this.fragment.rootView.findViewById(R.id.tvTotalLength);
        }

        return tvOneSetLength;
    }

    /**
     * Index 1 gives the scan button; any other index gives the disconnect button.
     */
    public final Button getButton() {
        Button btnBTScan;
        switch (viewIndex) {
            case 1:
                btnBTScan = (Button) this.fragment.rootView.findViewById(R.id.btnBTScan);
                break;
            default:
                btnBTScan = (Button) this.fragment.rootView.findViewById(R.id.btnDisconnect);
        }

        return btnBTScan;
    }

    /**
     * Indexes 4 to 6 give the begin, end and length-supplement fields; any other index gives the
     * set-number field.
     */
    public final FocusableEditView getFocusableEditView() {
        FocusableEditView fevSetNumber;
        switch (viewIndex) {
            case 4:
                fevSetNumber = (FocusableEditView) this.fragment.rootView.findViewById(R.id.fevBeginSegment);
                break;
            case 5:
                fevSetNumber = (FocusableEditView) this.fragment.rootView.findViewById(R.id.fevEndSegment);
                break;
            case 6:
                fevSetNumber = (FocusableEditView) this.fragment.rootView.findViewById(R.id.fevLengthSupplement);
                break;
            default:
                fevSetNumber = (FocusableEditView) this.fragment.rootView.findViewById(R.id.fevSetNumber);
        }

        return fevSetNumber;
    }

    @Override
    public final Object invoke() {
        // The return type is Object, so callers cast the result to the view type that matches
        // their index.
        switch (viewIndex) {
            case 0:
                return (ImageButton) this.fragment.rootView.findViewById(R.id.btnBeginPrint);
            case 1:
                return this.getButton();
            case 2:
                return this.getButton();
            case 3:
                return (ConstraintLayout) this.fragment.rootView.findViewById(R.id.cl_begin_print);
            case 4:
                return this.getFocusableEditView();
            case 5:
                return this.getFocusableEditView();
            case 6:
                return this.getFocusableEditView();
            case 7:
                return this.getFocusableEditView();
            case 8:
                return (CheckBox) this.fragment.rootView.findViewById(R.id.check_box_no_full_cut);
            case 9:
                return this.getTextView();
            case 10:
                return this.getTextView();
            case 11:
                return this.getTextView();
            case 12:
                return this.getTextView();
            default:
                return this.getTextView();
        }
    }
}
