package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import app.settings.SegmentLengthFragment;
import app.splash.EditFragment;

public final class FocusChangeListener implements View.OnFocusChangeListener {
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
                // The class of target depends on type; a mismatched pair fails the cast.
                FocusableEditView focusableEditView = (FocusableEditView) obj;
                int defaultValue = FocusableEditView.DEFAULT_VALUE;
                k3.a_2.z(focusableEditView, "this$0");
                EditText etEdit = focusableEditView.etEdit;
                // With clearOnFocusChange set, gaining focus empties the field. Losing focus with
                // it still empty restores lastInput, so leaving without typing keeps the old
                // value.
                if (hasFocus && focusableEditView.clearOnFocusChange) {
                    etEdit.setText("");
                    return;
                } else if (!hasFocus && focusableEditView.clearOnFocusChange) {
                    CharSequence text = etEdit.getText();
                    boolean isEmpty = true;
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
                k3.a_2.z(editFragment, "this$0");
                // Any focus change, gained or lost, refreshes the whole adapter.
                editFragment.getAdapter().notifyDataSetChanged();
                return;
            case 2:
                SegmentLengthFragment segmentLengthFragment = (SegmentLengthFragment) obj;
                int defaultLength = SegmentLengthFragment.defaultValue;
                k3.a_2.z(segmentLengthFragment, "this$0");
                // Gaining focus selects the designated option and unselects auto; losing it clears
                // the error on the length field. If any of these views is null, this ends in a
                // throw.
                if (hasFocus) {
                    TextView textView = segmentLengthFragment.designatedView;
                    if (textView != null) {
                        textView.setSelected(true);
                        TextView textView2 = segmentLengthFragment.autoView;
                        if (textView2 != null) {
                            textView2.setSelected(false);
                        } else {
                            k3.a_2.l1("tvAuto");
                            throw null;
                        }
                    } else {
                        k3.a_2.l1("tvDesignated");
                        throw null;
                    }
                } else {
                    TextView textView3 = segmentLengthFragment.segLengthInput;
                    if (textView3 != null) {
                        textView3.setError((CharSequence) null);
                        return;
                    } else {
                        k3.a_2.l1("etSegLength");
                        throw null;
                    }
                }
                return;
            case 3:
                p2.c_2 iconDelegate = (p2.c_2) obj;
                iconDelegate.t(iconDelegate.u());
                return;
            default:
                p2.i_2 controller = (p2.i_2) obj;
                // The focus state is stored before q() runs. Losing focus also calls t(false) and
                // clears m.
                controller.l = hasFocus;
                controller.q();
                if (!hasFocus) {
                    controller.t(false);
                    controller.m = false;
                    return;
                }
                return;
        }
    }
}
