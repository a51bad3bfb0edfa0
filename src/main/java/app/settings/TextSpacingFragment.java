/*
 * Shows four letter-spacing choices, preselects the one matching the pointed segment's first line,
 * and on save writes the selected spacing into each line of either the pointed segment or all
 * segments. onViewCreated fills viewsByValue and wires the clicks before selectCurrentSpacing
 * reads that map, so the map must be filled first. saveSettings goes through applySpacing, which
 * ends by calling the base saveSettings.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import btservice.ConversionsKt;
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

public class TextSpacingFragment extends BaseSettingFragment {

    public static final int DEFAULT_INDEX = 0;

    // Spacing option views keyed by the letter-space value they stand for
    public final LinkedHashMap<Integer, TextView> viewsByValue = new LinkedHashMap<>();

    public TextSpacingFragment(PrintNavigator flowController, Function0 onClose) {
        super(flowController, onClose, R.layout.fragment_setting_text_spacing);
    }

    /**
     * One handler instance is attached to every spacing view in onViewCreated.
     */
    public final ClickHandler valueClickListener = new ClickHandler(10, this);

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keys are the mmToPixel results of each spacing. Insertion order fixes which
        // selected view findFirst returns when saving.
        viewsByValue.put(ConversionsKt.mmToPixel(0.00), view.findViewById(R.id.tv0));
        viewsByValue.put(ConversionsKt.mmToPixel(0.25), view.findViewById(R.id.tv025));
        viewsByValue.put(ConversionsKt.mmToPixel(0.50), view.findViewById(R.id.tv05));
        viewsByValue.put(ConversionsKt.mmToPixel(0.75), view.findViewById(R.id.tv075));

        for (TextView tv : viewsByValue.values()) {
            tv.setOnClickListener(valueClickListener);
        }

        // Runs after the map is filled, because the selection looks up views by key in
        // viewsByValue.
        selectCurrentSpacing();
    }

    @Override
    public void saveSettings() {
        applySpacing();
    }

    public void applySpacing() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // The same-setting toggle picks the scope: when checked, every line of every segment
            // is written; when unchecked, only the pointed segment's lines are written.
            boolean applyToAll = getSameSettingView().isSameSetting();
            if (applyToAll) {
                // If no option view is selected, the first lookup throws NoSuchElementException,
                // so no line changes and super.saveSettings is not reached.
                for (Segment segment : editSet.getSegment()) {
                    for (Line line : segment.getLine()) {
                        // Find the selected spacing value and apply it
                        int selectedValue = viewsByValue.entrySet().stream()
                            .filter(entry -> entry.getValue().isSelected())
                            .findFirst()
                            .orElseThrow(() -> new NoSuchElementException("Collection contains no element matching the predicate."))
                            .getKey();
                        line.setCharStringLetterSpace(selectedValue);
                    }
                }
            } else {
                // Lines of other segments keep their current spacing.
                for (Line line : editSet.getPointedSegment().getLine()) {
                    // Find the selected spacing value and apply it
                    int selectedValue = viewsByValue.entrySet().stream()
                        .filter(entry -> entry.getValue().isSelected())
                        .findFirst()
                        .orElseThrow(() -> new NoSuchElementException("Collection contains no element matching the predicate."))
                        .getKey();
                    line.setCharStringLetterSpace(selectedValue);
                }
            }
        }
        // Runs after the lines are updated, and also when the snapshot is null, so the base save
        // still happens with no edits.
        super.saveSettings();
    }

    public void selectCurrentSpacing() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // Only the pointed segment's first line decides the preselection, and
            // CollectionsKt.first throws NoSuchElementException if that segment has no lines.
            Line currentLine = CollectionsKt.first(editSet.getPointedSegment().getLine());
            int currentSpacing = currentLine.getCharStringLetterSpace();
            // The key must match exactly: a stored spacing equal to none of the four mmToPixel
            // results leaves every view unselected, and a save then throws unless an option is
            // picked.
            TextView tv = viewsByValue.get(currentSpacing);
            if (tv != null) {
                tv.setSelected(true);
            }
        }
    }
}
