/*
 * Offers three character-width choices keyed 0 to 2 and preselects the one stored on the pointed
 * segment's first line. On save, it writes the selected key as the char width of each line in the
 * pointed segment, or of all segments when the same-setting toggle is on. onViewCreated builds
 * viewsByWidth and does the preselection, and saveSettings reads the selection state back from
 * those views before calling the base saveSettings.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Line;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

// Allows choosing one of: Tighten / Normal / Widen
// Values mapped to numeric states: 0 = thin (tighten), 1 = normal, 2 = wide (widen)
public final class TextWidthFragment extends BaseSettingFragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The insertion order 0, 1, 2 decides which key findFirst returns if more than one view is
     * selected.
     */
    public final LinkedHashMap<Integer, TextView> viewsByWidth = new LinkedHashMap<>();

    public TextWidthFragment(PrintNavigator flowController, Function0 onClose) {
        super(flowController, onClose, R.layout.fragment_setting_text_width);
    }

    /**
     * One handler instance is attached to all three width views.
     */
    public final ClickHandler widthClickListener = new ClickHandler(11, this);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewsByWidth.put(0, view.findViewById(R.id.tvTighten));
        viewsByWidth.put(1, view.findViewById(R.id.tvNormal));
        viewsByWidth.put(2, view.findViewById(R.id.tvWiden));

        for (TextView tv : viewsByWidth.values()) {
            tv.setOnClickListener(widthClickListener);
        }

        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // The first line of the pointed segment stands for the whole segment, and an empty
            // line list makes CollectionsKt.first throw NoSuchElementException.
            Line line = CollectionsKt.first(editSet.getPointedSegment().getLine());
            int current = line.getCharStringCharWidth();
            // A stored width other than 0, 1 or 2 finds no view, so nothing is preselected.
            TextView selected = viewsByWidth.get(current);
            if (selected != null) {
                selected.setSelected(true);
            }
        }
    }

    @Override
    public final void saveSettings() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // When checked, every line of every segment is written; when unchecked, only the
            // pointed segment's lines are touched.
            boolean applyToAll = getSameSettingView().isSameSetting();
            if (applyToAll) {
                // With no view selected, the first lookup throws NoSuchElementException before any
                // line changes, and super.saveSettings is skipped.
                for (Segment segment : editSet.getSegment()) {
                    for (Line line : segment.getLine()) {
                        // Find the selected width value and apply it
                        int selectedValue = viewsByWidth.entrySet().stream()
                            .filter(entry -> entry.getValue().isSelected())
                            .findFirst()
                            .orElseThrow(() -> new NoSuchElementException("Collection contains no element matching the predicate."))
                            .getKey();
                        line.setCharStringCharWidth(selectedValue);
                    }
                }
            } else {
                for (Line line : editSet.getPointedSegment().getLine()) {
                    // Find the selected width value and apply it
                    int selectedValue = viewsByWidth.entrySet().stream()
                        .filter(entry -> entry.getValue().isSelected())
                        .findFirst()
                        .orElseThrow(() -> new NoSuchElementException("Collection contains no element matching the predicate."))
                        .getKey();
                    line.setCharStringCharWidth(selectedValue);
                }
            }
        }
        // Called after the lines are updated, and also when the snapshot is null.
        super.saveSettings();
    }
}
