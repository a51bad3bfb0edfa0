/*
 * Sets the character font size for the lines of one or all segments, using eight option views:
 * automatic, then sizes 1 to 7. sizeViews maps each view's position in sizeIds to the view, so the
 * stored font size is that index, from 0 for auto to 7. onViewCreated fills the map, attaches one
 * shared click handler and selects the view for the first line of the pointed segment.
 * saveSettings writes the selected index to every line in scope and records it in
 * EditSettingView's static resetState and resetAllSegments fields, then runs the base-class save.
 */
package app.settings;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Line;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;
import com.jalvenex.tubeprinter.ui.component.EditSettingView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import btservice.ClickHandler;
import btservice.PrintConfigs;
import btservice.PrintNavigator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TextSizeFragment extends BaseSettingFragment {
    public final LinkedHashMap sizeViews = new LinkedHashMap();
    /**
     * The order of this list defines the stored values. Inserting or reordering an id shifts the
     * meaning of every saved size.
     */
    public final List sizeIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.id.tvSizeAuto), Integer.valueOf(R.id.tvSize1), Integer.valueOf(R.id.tvSize2), Integer.valueOf(R.id.tvSize3), Integer.valueOf(R.id.tvSize4), Integer.valueOf(R.id.tvSize5), Integer.valueOf(R.id.tvSize6), Integer.valueOf(R.id.tvSize7)});
    public final ClickHandler clickListener = new ClickHandler(9, this);
    public static final int defaultValue = 0;

    public TextSizeFragment(PrintNavigator printNavigator, Function0 settingCallback) {
        super(printNavigator, settingCallback, R.layout.fragment_setting_text_size);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        int i = 0;
        for (Object obj : this.sizeIds) {
            int i2 = i + 1;
            // Guards the running index against int overflow, which a list of eight entries cannot
            // reach.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            android.view.View viewFindViewById = view.findViewById(((Number) obj).intValue());
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            // Keys are positions, not view ids. For example, tvSize3 sits at index 3 and saves
            // font size 3.
            this.sizeViews.put(Integer.valueOf(i), (TextView) viewFindViewById);
            i = i2;
        }
        Iterator it = this.sizeViews.values().iterator();
        while (it.hasNext()) {
            ((TextView) it.next()).setOnClickListener(this.clickListener);
        }
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            // Only the first line of the pointed segment decides the initial selection, and
            // CollectionsKt.first throws if that segment has no lines. A size outside 0 to 7
            // leaves all views unselected.
            TextView textView = (TextView) this.sizeViews.get(CollectionsKt.first(editSet.getPointedSegment().getLine()).getCharStringFontSize());
            if (textView != null) {
                textView.setSelected(true);
            }
        }
    }

    @Override
    public final void saveSettings() {
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet != null) {
            boolean isAll = getSameSettingView().isSameSetting();
            LinkedHashMap linkedHashMap = this.sizeViews;
            if (isAll) {
                Iterator<Segment> it = editSet.getSegment().iterator();
                while (it.hasNext()) {
                    for (Line line : ((Segment) it.next()).getLine()) {
                        // The selected view is searched again for each line. With no selection,
                        // this throws at the first line reached, while segments without lines are
                        // skipped with no error.
                        Iterator it2 = linkedHashMap.entrySet().iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            Map.Entry entry = (Map.Entry) it2.next();
                            if (((TextView) entry.getValue()).isSelected()) {
                                line.setCharStringFontSize(((Number) entry.getKey()).intValue());
                                // Set on every write, so after the loops it holds the chosen size,
                                // which is the same for every line.
                                EditSettingView.resetState = line.getCharStringFontSize();
                                EditSettingView.resetAllSegments = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                for (Line line2 : editSet.getPointedSegment().getLine()) {
                    Iterator it3 = linkedHashMap.entrySet().iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        Map.Entry entry2 = (Map.Entry) it3.next();
                        if (((TextView) entry2.getValue()).isSelected()) {
                            line2.setCharStringFontSize(((Number) entry2.getKey()).intValue());
                            EditSettingView.resetState = line2.getCharStringFontSize();
                            // false records that only the pointed segment's lines changed, where
                            // the all-segments branch sets true.
                            EditSettingView.resetAllSegments = false;
                            break;
                        }
                    }
                }
            }
        }
        super.saveSettings();
    }
}
