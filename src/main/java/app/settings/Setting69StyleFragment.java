/*
 * Shows three style choices (normal, underline, dot) for the stored charString69 value and writes
 * the chosen one back. Here views is keyed by view ids, so onViewCreated translates the stored 0,
 * 1 or 2 into an id before the lookup, and saveSettings translates the selected view's id back.
 * The shared clickListener is attached to all three views, and saveSettings depends on
 * onViewCreated having filled the map.
 */
package app.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

public final class Setting69StyleFragment extends BaseSettingFragment {
    public static final int DEFAULT_INDEX;

    public final LinkedHashMap views;
    public final ClickHandler clickListener;

    static {
        DEFAULT_INDEX = 0;
    }

    public Setting69StyleFragment(PrintNavigator printNavigator) {
        // No callback is passed to the base fragment.
        super(printNavigator, null, R.layout.fragment_setting_69_style);
        this.views = new LinkedHashMap();
        this.clickListener = new ClickHandler(3, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("Setting69StyleFragment", "Setting69StyleFragment, onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The keys are the layout ids themselves, not the stored style numbers.
        Integer normalKey = R.id.tvNormal;
        View normalView = view.findViewById(R.id.tvNormal);
        this.views.put(normalKey, normalView);
        Integer underlineKey = R.id.tvUnderline;
        View underlineView = view.findViewById(R.id.tvUnderline);
        this.views.put(underlineKey, underlineView);
        Integer dotKey = R.id.tvDot;
        View dotView = view.findViewById(R.id.tvDot);
        this.views.put(dotKey, dotView);

        for (Object item : this.views.values()) {
            ((TextView) item).setOnClickListener(this.clickListener);
        }

        EditSet settings = PrintConfigs.snapshotEditSet(false);
        if (settings != null) {
            // Map the stored style value to the view id that shows it
            int selectedId = settings.getCharString69();
            // Any other stored value returns early, so no view starts selected.
            switch (selectedId) {
                case 0 -> selectedId = R.id.tvNormal;
                case 1 -> selectedId = R.id.tvUnderline;
                case 2 -> selectedId = R.id.tvDot;
                default -> {
                    return;
                }
            }

            TextView selectedView = (TextView) this.views.get(selectedId);
            if (selectedView != null) {
                selectedView.setSelected(true);
            }
        }

    }

    @Override
    public final void saveSettings() {
        EditSet settings = PrintConfigs.snapshotEditSet(false);
        if (settings != null) {
            // Scans in insertion order, so the first selected view among normal, underline and dot
            // wins. An empty map, or one with no selection, reaches the throw below.
            Iterator iterator = this.views.values().iterator();

            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    if (!((TextView) candidate).isSelected()) {
                        continue;
                    }

                    found = candidate;
                    break;
                }

                found = null;
                break;
            }

            TextView selectedView = (TextView) found;
            if (selectedView == null) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            // Each view's id equals its map key because the view was found by that id; for
            // example, a selected tvDot gives style 2.
            int id = selectedView.getId();
            int style;
            if (id == R.id.tvNormal) {
                style = 0;
            } else if (id == R.id.tvUnderline) {
                style = 1;
            } else if (id == R.id.tvDot) {
                style = 2;
            } else {
                // An unrecognised id leaves the stored value unchanged.
                style = settings.getCharString69();
            }

            settings.setCharString69(style);
        }

        // Runs after the style is set, and also when there is no snapshot.
        super.saveSettings();
    }
}
