/*
 * Edits the repeat count, which is stored as each segment's materialUnit, through a
 * FocusableEditView bound to a range check of 1 to 999. onViewCreated fills the field from the
 * pointed segment, or leaves it empty when there is no edit set or no pointed segment. It then
 * binds the validator, shows the same range as a label and limits input to numbers. isValid and
 * saveSettings both read the field through parseIntOrDefault. saveSettings writes whatever parses,
 * with no range check of its own, into the snapshot and then runs the base-class save.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;
import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import java.util.Iterator;

import btservice.PrintConfigs;
import btservice.PrintNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class RepeatCountFragment extends BaseSettingFragment {
    /**
     * Assigned in onViewCreated. Any method that reads it before then fails the
     * uninitialized-property check and throws.
     */
    public FocusableEditView repeatCountView;

    public RepeatCountFragment(PrintNavigator flowController) {
        super(flowController, null, R.layout.fragment_setting_repeat_count);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Integer materialUnit;
        Segment pointedSegment;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View viewFindViewById = view.findViewById(R.id.fevRepeatCount);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        FocusableEditView focusableEditView = (FocusableEditView) viewFindViewById;
        this.repeatCountView = focusableEditView;
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        // The pointed segment is read only when a snapshot exists. If either is null, the field
        // starts blank.
        if (editSet == null || (pointedSegment = editSet.getPointedSegment()) == null) {
            materialUnit = null;
        } else {
            materialUnit = pointedSegment.getMaterialUnit();
        }
        // A null count shows as empty text, not as the word null.
        focusableEditView.setInput(materialUnit == null ? "" : String.valueOf(materialUnit));
        FocusableEditView focusableEditView2 = this.repeatCountView;
        if (focusableEditView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fevRepeatCount");
            throw null;
        }
        SettingFunctions validator = SettingFunctions.repeatCountCheck;
        // The same range string serves as the validator's message and as the visible range label
        // below.
        String string = getString(R.string.range, "1", "999");
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        focusableEditView2.bindValidator(validator, string);
        ((TextView) view.findViewById(R.id.tvRange)).setText(getString(R.string.range, "1", "999"));
        FocusableEditView focusableEditView3 = this.repeatCountView;
        if (focusableEditView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fevRepeatCount");
            throw null;
        }
        // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers plain digits.
        focusableEditView3.getEtEdit().setInputType(2);
    }

    @Override
    public final void saveSettings() {
        FocusableEditView focusableEditView = this.repeatCountView;
        if (focusableEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fevRepeatCount");
            throw null;
        }
        // The count is parsed once, before the snapshot is taken, and the same value goes to every
        // target segment.
        int intOrDefault = FocusableEditView.parseIntOrDefault(focusableEditView);
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // With scope all, every segment gets the same count. Otherwise only the pointed
            // segment changes.
            if (getSameSettingView().isSameSetting()) {
                Iterator<Segment> it = editSet.getSegment().iterator();
                while (it.hasNext()) {
                    ((Segment) it.next()).setMaterialUnit(Integer.valueOf(intOrDefault));
                }
            } else {
                editSet.getPointedSegment().setMaterialUnit(Integer.valueOf(intOrDefault));
            }
        }
        // The base save runs even when there is no edit set.
        super.saveSettings();
    }

    @Override
    public final boolean isValid() {
        FocusableEditView focusableEditView = this.repeatCountView;
        if (focusableEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fevRepeatCount");
            throw null;
        }
        int intOrDefault = FocusableEditView.parseIntOrDefault(focusableEditView);
        // Accepts 1 through 999, matching the label. For example, 999 passes, while 0 and 1000
        // fail.
        return 1 <= intOrDefault && intOrDefault < 1000;
    }
}
