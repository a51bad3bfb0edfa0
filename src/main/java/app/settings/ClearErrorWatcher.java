package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

/**
 * The settings screens' after-text-changed watchers: kind 1 clears the error mark of a
 * FocusableEditView (the interval field), kind 2 that of SegmentLengthFragment's length field, so a
 * mark set by a failed check goes once the user edits.
 */
public final class ClearErrorWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public ClearErrorWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 1:
                ((FocusableEditView) owner).clearError();
                return;
            default:
                ((SegmentLengthFragment) owner).etSegLength.setError(null);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
