/*
 * Edits each segment's segmentLength, where null means an automatic length and a number is a
 * designated length between 5.0 and 300.0. onViewCreated binds the auto and designated toggles and
 * the length field, shows the pointed segment's state, then wires focus, text-change and click
 * listeners. isValid checks the typed value only when designated is chosen and marks the field
 * with an error when the check fails. saveSettings turns the toggle state into null or a parsed
 * Double and writes it to one or all segments before the base-class save.
 * SegmentLengthClickListener keeps the two toggles exclusive.
 */
package app.settings;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;


import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import btservice.PrintConfigs;
import btservice.PrintNavigator;
import app.ui.FocusChangeListener;
import kotlin.jvm.internal.Intrinsics;

public final class SegmentLengthFragment extends BaseSettingFragment {
    /**
     * These three fields are assigned in onViewCreated. Reading them earlier throws through the
     * uninitialized-property checks.
     */
    public EditText etSegLength;
    public TextView tvAuto;
    public TextView tvDesignated;
    public static final int defaultValue = 0;

    public SegmentLengthFragment(PrintNavigator printNavigator, Function0 settingCallback) {
        super(printNavigator, settingCallback, R.layout.fragment_setting_seg_length);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        Log.d("more", "SettingSegmentLengthFragment, onViewCreated");
        super.onViewCreated(view, bundle);
        android.view.View viewFindViewById = view.findViewById(R.id.tvAuto);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.tvAuto = (TextView) viewFindViewById;
        android.view.View viewFindViewById2 = view.findViewById(R.id.tvDesignated);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.tvDesignated = (TextView) viewFindViewById2;
        android.view.View viewFindViewById3 = view.findViewById(R.id.etSegLength);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.etSegLength = (EditText) viewFindViewById3;
        // With no snapshot or no pointed segment, neither toggle nor the field text is changed
        // here.
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            Segment pointedSegment = editSet.getPointedSegment();
            if (pointedSegment != null) {
                // A null length is shown as auto, with an empty field.
                if (pointedSegment.getSegmentLength() == null) {
                    TextView textView = this.tvAuto;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
                        throw null;
                    }
                    textView.setSelected(true);
                    TextView textView2 = this.tvDesignated;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
                        throw null;
                    }
                    textView2.setSelected(false);
                    EditText editText = this.etSegLength;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                        throw null;
                    }
                    editText.setText("");
                } else {
                    TextView textView3 = this.tvAuto;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
                        throw null;
                    }
                    textView3.setSelected(false);
                    TextView textView4 = this.tvDesignated;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
                        throw null;
                    }
                    textView4.setSelected(true);
                    EditText editText2 = this.etSegLength;
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                        throw null;
                    }
                    // Formats to one decimal in Locale.US, so the separator is a dot that
                    // Double.parseDouble in saveSettings can read back. For example, 12.34 is
                    // shown as 12.3.
                    editText2.setText(String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{pointedSegment.getSegmentLength()}, 1)));
                }
            }
        }
        EditText editText3 = this.etSegLength;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
            throw null;
        }
        editText3.setOnFocusChangeListener(new FocusChangeListener(2, this));
        EditText editText4 = this.etSegLength;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
            throw null;
        }
        editText4.addTextChangedListener(new ClearErrorWatcher(2, this));
        TextView textView5 = (TextView) view.findViewById(R.id.tvRange);
        // The label shows the same bounds that isValid enforces.
        String string = getString(R.string.range, "5.0", "300.0");
        textView5.setText(string);
        TextView textView6 = this.tvDesignated;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
            throw null;
        }
        // Action 0 selects designated and makes the field editable. Action 1 selects auto and
        // disables the field.
        textView6.setOnClickListener(new SegmentLengthClickListener(this, 0));
        TextView textView7 = this.tvAuto;
        if (textView7 != null) {
            textView7.setOnClickListener(new SegmentLengthClickListener(this, 1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
            throw null;
        }
    }

    @Override
    public final void saveSettings() {
        Double d;
        TextView textView = this.tvAuto;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
            throw null;
        }
        // When auto is selected, the saved value is null, which onViewCreated later shows as auto.
        if (textView.isSelected()) {
            d = null;
        } else {
            EditText editText = this.etSegLength;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                throw null;
            }
            // A blank or non-numeric field throws NumberFormatException here. Only isValid catches
            // parse errors.
            d = Double.valueOf(Double.parseDouble(editText.getText().toString()));
        }
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // With same-setting on, every segment gets the same value, including null for auto.
            if (getSameSettingView().isSameSetting()) {
                Iterator<Segment> it = editSet.getSegment().iterator();
                while (it.hasNext()) {
                    ((Segment) it.next()).setSegmentLength(d);
                }
            } else {
                editSet.getPointedSegment().setSegmentLength(d);
            }
        }
        super.saveSettings();
    }

    @Override
    public final boolean isValid() {
        TextView textView = this.tvAuto;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
            throw null;
        }
        // When auto is selected, the length check is skipped and the result is valid.
        boolean valid = true;
        if (!textView.isSelected()) {
            try {
                EditText editText = this.etSegLength;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                    throw null;
                }
                double length = Double.parseDouble(editText.getText().toString());
                // Both bounds are inclusive. For example, 5.0 and 300.0 pass, while 4.9 and 300.1
                // fail.
                if (5.0d <= length && length <= 300.0d) {
                    return valid;
                }
                // An out-of-range number sets the error on the field and falls through to return
                // false.
                editText.setError(getString(R.string.inputError));
            } catch (Exception e) {
                EditText editText2 = this.etSegLength;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                    throw null;
                }
                editText2.setError(getString(R.string.inputError));
            }
            // Reached after either error path.
            valid = false;
        }
        return valid;
    }
}
