/*
 * Shows three alignment choices and keeps the stored alignment in step with whichever one is
 * selected. onViewCreated fills views with the left, center and right TextViews keyed by 0, 1 and
 * 2, gives each the shared clickListener, and marks the one that matches the current EditSet
 * snapshot. saveSettings later reads the selection back through the same map, so it relies on
 * onViewCreated having run first.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import kotlin.jvm.functions.Function0;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class AlignmentSettingFragment extends BaseSettingFragment {
    public static final int DEFAULT_INDEX;
    /**
     * LinkedHashMap keeps insertion order (left, center, right), and that order decides which
     * entry saveSettings finds first when it scans for a selection.
     */
    public final LinkedHashMap views;
    public final ClickHandler clickListener;

    static {
        DEFAULT_INDEX = 0;
    }

    public AlignmentSettingFragment(PrintNavigator printNavigator, Function0 callback) {
        super(printNavigator, callback, R.layout.fragment_setting_alignment);
        this.views = new LinkedHashMap();
        this.clickListener = new ClickHandler(4, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keys are the alignment values stored in the settings
        Integer leftKey = 0;
        View leftView = view.findViewById(R.id.tvLeft);
        this.views.put(leftKey, leftView);
        Integer centerKey = 1;
        View centerView = view.findViewById(R.id.tvCenter);
        this.views.put(centerKey, centerView);
        Integer rightKey = 2;
        View rightView = view.findViewById(R.id.tvRight);
        this.views.put(rightKey, rightView);

        for (Object item : this.views.values()) {
            ((TextView) item).setOnClickListener(this.clickListener);
        }

        EditSet settings = PrintConfigs.snapshotEditSet(false);
        if (settings != null) {
            // An alignment outside 0 to 2 finds no entry, so no view starts selected.
            TextView selectedView = (TextView) this.views.get(settings.getAlignment());
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }

    }

    @Override
    public final void saveSettings() {
        EditSet settings = PrintConfigs.snapshotEditSet(false);
        if (settings != null) {
            // The first selected entry in insertion order wins; for example, with center selected
            // the key 1 is written. An empty map, or one with no selected view, reaches the throw
            // below.
            Iterator iterator = this.views.entrySet().iterator();
            Map.Entry found;
            while (true) {
                if (iterator.hasNext()) {
                    Map.Entry candidate = (Map.Entry) iterator.next();
                    if (!((TextView) candidate.getValue()).isSelected()) {
                        continue;
                    }

                    found = candidate;
                    break;
                }

                found = null;
                break;
            }

            Map.Entry selectedEntry = found;
            if (selectedEntry == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            settings.setAlignment(((Number) selectedEntry.getKey()).intValue());
        }

        // The superclass save runs after the alignment is set, and also when there is no snapshot.
        super.saveSettings();
    }
}
