/*
 * Reacts to focus changes for five kinds of owner, choosing the branch from type and casting
 * target to match. An editable field set to clear on focus empties itself when entered and gets
 * lastInput back if left empty. The edit screen refreshes its adapter on any focus change. The
 * segment-length screen marks the designated option when its field is entered and clears the
 * field's error when it is left. The two end-icon delegates refresh their icon state from the new
 * focus.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import app.settings.SegmentLengthFragment;
import app.splash.EditFragment;

import kotlin.jvm.internal.Intrinsics;

import material.ClearTextEndIconDelegate;
import material.DropdownMenuEndIconDelegate;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange: 0 to 3, or any other value for the dropdown delegate.
     */
    public final int type;
    public final Object target;

    public FocusChangeListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                FocusableEditView focusableEditView = (FocusableEditView) obj;
                int defaultValue = FocusableEditView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(focusableEditView, "this$0");
                EditText etEdit = focusableEditView.editText;
                // With clearOnFocusChange set, entering the field wipes its text so typing starts
                // from empty.
                if (hasFocus && focusableEditView.clearOnFocusChange) {
                    etEdit.setText("");
                    return;
                } else if (!hasFocus && focusableEditView.clearOnFocusChange) {
                    CharSequence text = etEdit.getText();
                    boolean isEmpty = true;
                    // Null text and zero-length text both count as empty.
                    if (text != null && text.length() != 0) {
                        isEmpty = false;
                    }
                    if (isEmpty) {
                        etEdit.setText(focusableEditView.lastInput);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                EditFragment editFragment = (EditFragment) obj;
                char fillChar = EditFragment.fillChar;
                Intrinsics.checkNotNullParameter(editFragment, "this$0");
                // This runs both when focus is gained and when it is lost.
                editFragment.getAdapter().notifyDataSetChanged();
                return;
            case 2:
                SegmentLengthFragment segmentLengthFragment = (SegmentLengthFragment) obj;
                int defaultLength = SegmentLengthFragment.defaultValue;
                Intrinsics.checkNotNullParameter(segmentLengthFragment, "this$0");
                // Entering the length field selects the designated option and deselects the auto
                // option.
                if (hasFocus) {
                    TextView textView = segmentLengthFragment.tvDesignated;
                    if (textView != null) {
                        textView.setSelected(true);
                        TextView textView2 = segmentLengthFragment.tvAuto;
                        if (textView2 != null) {
                            textView2.setSelected(false);
                        } else {
                            // This call throws when tvAuto was never set, so the throw after it is
                            // not reached.
                            Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
                        throw null;
                    }
                } else {
                    // Leaving the field clears any error shown on etSegLength.
                    TextView textView3 = segmentLengthFragment.etSegLength;
                    if (textView3 != null) {
                        textView3.setError((CharSequence) null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                        throw null;
                    }
                }
                return;
            case 3:
                ClearTextEndIconDelegate iconDelegate = (ClearTextEndIconDelegate) obj;
                // The icon is animated to whatever shouldBeIconVisible() reports, whether focus
                // was gained or lost.
                iconDelegate.animateIcon(iconDelegate.shouldBeIconVisible());
                return;
            default:
                DropdownMenuEndIconDelegate controller = (DropdownMenuEndIconDelegate) obj;
                // The focus state is stored before refreshIconState() runs. Losing focus also calls
                // setEndIconChecked(false) and clears dropdownPopupDirty.
                controller.editTextHasFocus = hasFocus;
                controller.refreshIconState();
                if (!hasFocus) {
                    controller.setEndIconChecked(false);
                    controller.dropdownPopupDirty = false;
                    return;
                }
                return;
        }
    }
}
