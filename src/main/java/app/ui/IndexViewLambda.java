/*
 * Lazily looks up one child view of an EditView, chosen by kind. Kind 0 gives tvDisplay, 1 gives
 * tvErrorMsg and 2 gives tvIndex. Any other kind gives viewIndex as a plain View.
 */
package app.ui;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.ui.component.EditView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IndexViewLambda extends Lambda implements Function0 {
    public final int kind;
    public final EditView view;

    public IndexViewLambda(EditView editView, int kind) {
        super(0);
        this.kind = kind;
        this.view = editView;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        EditView editView = this.view;
        switch (kind) {
            case 0:
                return findTextView();
            case 1:
                return findTextView();
            case 2:
                return findTextView();
            default:
                return editView.findViewById(R.id.viewIndex);
        }
    }

    public final TextView findTextView() {
        int kind = this.kind;
        EditView editView = this.view;
        switch (kind) {
            case 0:
                return (TextView) editView.findViewById(R.id.tvDisplay);
            case 1:
                return (TextView) editView.findViewById(R.id.tvErrorMsg);
            // From invoke() only kind 2 arrives here. A direct call with kind 3 or higher also
            // gets tvIndex.
            default:
                return (TextView) editView.findViewById(R.id.tvIndex);
        }
    }
}
