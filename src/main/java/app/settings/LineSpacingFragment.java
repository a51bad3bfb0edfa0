/*
 * Lets the user pick a line spacing from the views in viewsByValue, which maps each spacing value
 * to its TextView. selectCurrentSpacing marks the view for the pointed segment's current value.
 * saveSettings writes the selected view's key back through applySpacing, either to every segment
 * or only to the pointed one, depending on the same-setting switch. Each method works on a fresh
 * snapshotEditSet(false) result and does nothing when it is null.
 */
package app.settings;

import android.widget.TextView;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import btservice.PrintConfigs;
import btservice.PrintNavigator;

public final class LineSpacingFragment extends TextSpacingFragment {
    public LineSpacingFragment(PrintNavigator flowController) {
        super(flowController, null);
    }

    @Override
    public final void applySpacing() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet == null) {
            return;
        }
        boolean isAll = getSameSettingView().isSameSetting();
        LinkedHashMap linkedHashMap = this.viewsByValue;
        if (isAll) {
            // The selected view is searched again for each segment. With an empty segment list
            // nothing is written and no exception is thrown.
            for (Segment segment : editSet.getSegment()) {
                Iterator it = linkedHashMap.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // Reached only when no view is selected, so the first segment already
                        // throws and nothing is written.
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    Map.Entry entry = (Map.Entry) it.next();
                    if (((TextView) entry.getValue()).isSelected()) {
                        // The first selected entry in insertion order wins. For example, with keys
                        // 0, 1 and 2 and the view for 1 selected, every segment gets line space 1.
                        segment.setLineSpace(((Number) entry.getKey()).intValue());
                        break;
                    }
                }
            }
            return;
        }
        Segment pointedSegment = editSet.getPointedSegment();
        Iterator it2 = linkedHashMap.entrySet().iterator();
        while (true) {
            if (!it2.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (((TextView) entry2.getValue()).isSelected()) {
                pointedSegment.setLineSpace(((Number) entry2.getKey()).intValue());
                return;
            }
        }
    }

    @Override
    public final void selectCurrentSpacing() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet == null) {
            return;
        }
        // The view is looked up by the line space of the pointed segment. A value with no matching
        // key leaves every view unselected.
        TextView textView = this.viewsByValue.get(editSet.getPointedSegment().getLineSpace());
        if (textView != null) {
            textView.setSelected(true);
        }
    }

    @Override
    public final void saveSettings() {
        // Saving is only applySpacing here, and no base-class saveSettings step runs afterwards.
        applySpacing();
    }
}
