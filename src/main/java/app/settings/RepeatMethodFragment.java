/*
 * Offers two mutually exclusive options, repeat and sequence, and maps them to the edit set's
 * directMode values 0 and 1. onViewCreated registers both views in optionViews, keyed by view id.
 * It attaches one shared click handler and marks the view for the current mode. saveSettings finds
 * the selected view and writes its mode back, then runs the base-class save.
 */
package app.settings;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

import btservice.ClickHandler;
import btservice.PrintNavigator;
import btservice.PrintConfigs;
import kotlin.jvm.internal.Intrinsics;

public final class RepeatMethodFragment extends BaseSettingFragment {
    public final LinkedHashMap optionViews = new LinkedHashMap();
    /**
     * A single handler instance serves both option views.
     */
    public final ClickHandler clickListener = new ClickHandler(7, this);
    public static final int defaultValue = 0;

    public RepeatMethodFragment(PrintNavigator printNavigator) {
        super(printNavigator, null, R.layout.fragment_setting_repeat_method);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        LinkedHashMap linkedHashMap = this.optionViews;
        Integer numValueOf = Integer.valueOf(R.id.tvRepeat);
        android.view.View viewFindViewById = view.findViewById(R.id.tvRepeat);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        linkedHashMap.put(numValueOf, (TextView) viewFindViewById);
        Integer numValueOf2 = Integer.valueOf(R.id.tvSequence);
        android.view.View viewFindViewById2 = view.findViewById(R.id.tvSequence);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        linkedHashMap.put(numValueOf2, (TextView) viewFindViewById2);
        Iterator it = linkedHashMap.values().iterator();
        while (it.hasNext()) {
            ((TextView) it.next()).setOnClickListener(this.clickListener);
        }
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            int directMode = editSet.getDirectMode();
            // Mode 0 picks the repeat view and mode 1 the sequence view. Any other mode maps to
            // null, which leaves both views unselected.
            TextView textView = (TextView) linkedHashMap.get(directMode != 0 ? directMode != 1 ? null : Integer.valueOf(R.id.tvSequence) : Integer.valueOf(R.id.tvRepeat));
            if (textView != null) {
                textView.setSelected(true);
            }
        }
    }

    @Override
    public final void saveSettings() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            Iterator it = this.optionViews.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Thrown when no option is selected, so the edit set is left as it was and
                    // super.saveSettings is not reached.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                android.view.View view = (android.view.View) it.next();
                if (view.isSelected()) {
                    // The id comes from the view itself. An id matching neither option keeps the
                    // current mode.
                    int id = view.getId();
                    // 0 = repeat, 1 = sequence
                    editSet.setDirectMode(id == R.id.tvRepeat ? 0 : id == R.id.tvSequence ? 1 : editSet.getDirectMode());
                    break;
                }
            }
        }
        // Also runs, with no mode change, when the snapshot is null.
        super.saveSettings();
    }
}
