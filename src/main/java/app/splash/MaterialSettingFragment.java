/*
 * Lets the user choose a tube material. The starting choice comes from the saved edit set, or the
 * default tube when there is none. buttonsLazy maps option view ids to MaterialData: onViewCreated
 * clears every option button and gives each one the shared clickListener, then marks the current
 * material. selectMaterial clears the four lazily built title views and selects the first button
 * whose mapped material equals its argument. It also writes the material's display name into the
 * subtitle. rootView and subTitleView are set in onViewCreated and read by selectMaterial, so
 * selectMaterial must not run before the view exists.
 */
package app.splash;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import btservice.ConversionsKt;
import btservice.InputValidator;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;
import com.jalvenex.tubeprinter.model.data.materials.MaterialData;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.ui.component.SubTitleView;
import com.jalvenex.tubeprinter.ui.component.TitleView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MaterialSettingFragment extends Fragment {
    public final PrintNavigator flowController;
    public final boolean showBackButton;
    public final boolean isFromSplash;
    public final Function1 validator;

    /**
     * Each title view is built only when first read; selectMaterial reads all four, so any call
     * with non-null data creates them.
     */
    public final Lazy tubeTitleLazy = LazyKt.lazy(new MaterialPopupFactory(this, 4));
    public final Lazy labelTitleLazy = LazyKt.lazy(new MaterialPopupFactory(this, 1));
    public final Lazy plateTitleLazy = LazyKt.lazy(new MaterialPopupFactory(this, 2));
    public final Lazy shrinkableTitleLazy = LazyKt.lazy(new MaterialPopupFactory(this, 3));
    /**
     * Current choice, set in the constructor; onViewCreated selects it and selectMaterial uses it
     * for the subtitle text.
     */
    public MaterialData materialData;
    public View rootView;
    public final MaterialClickListener clickListener;
    /**
     * Read as a map from view id (Integer keys) to MaterialData: its keys are the option buttons
     * and its values are what selectMaterial matches against.
     */
    public final Lazy buttonsLazy = LazyKt.lazy(TubeLabelMapFactory.INSTANCE);
    public SubTitleView subTitleView;
    public View selectedView;

    public MaterialSettingFragment(PrintNavigator flowController, boolean showBackButton, boolean isFromSplash, InputValidator validator) {
        super(R.layout.fragment_material_setting);
        this.flowController = flowController;
        this.showBackButton = showBackButton;
        this.isFromSplash = isFromSplash;
        this.validator = validator;
        // snapshotEditSet(false) may return null; in that case, or when no MaterialData matches
        // the saved size and material, the default tube is used.
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        MaterialData data = editSet != null ? MaterialConfigs.Companion.getMaterialDataByValue(editSet.getMaterialSize(), editSet.getMaterial()) : null;
        this.materialData = data != null ? data : PrintConfigs.getDefaultTube();
        // One listener instance is shared by every option button; the back and OK buttons get
        // their own instances with modes 1 and 2.
        clickListener = new MaterialClickListener(this, 0);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("MaterialSettingFragment", "MaterialSettingFragment, onViewCreated, isFromSplash: " + this.isFromSplash);
        // Kept because selectMaterial looks its views up through rootView.
        rootView = view;
        ImageButton btnBack = view.findViewById(R.id.btnBack);
        // GONE also removes the button from the layout, unlike INVISIBLE.
        btnBack.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(new MaterialClickListener(this, 1));

        View subTitle = view.findViewById(R.id.stSubTitle);
        subTitleView = (SubTitleView) subTitle;
        View title = view.findViewById(R.id.titleView);
        TitleView okButton = (TitleView) title;
        okButton.setCheckOnClickListener(new MaterialClickListener(this, 2));

        // The same HTML-formatted text is set on both views.
        Spanned msg = Html.fromHtml(getString(R.string.mm2));
        ((android.widget.TextView) view.findViewById(R.id.tvMM2)).setText(msg);
        ((android.widget.TextView) view.findViewById(R.id.tvMM2_1)).setText(msg);

        // Every mapped button starts unselected before the current material is marked below.
        Iterator iterator = ((Map) buttonsLazy.getValue()).keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            View root = rootView;

            android.widget.TextView button = root.findViewById(key.intValue());
            button.setSelected(false);
            button.setOnClickListener(clickListener);
        }

        // Runs after the reset loop so the selection it makes is not cleared again.
        this.selectMaterial(materialData);
    }

    /**
     * Null is ignored. Otherwise the four option views are cleared, and then the first button
     * whose map value equals data is selected. If nothing passes, no button is
     * selected, and selectedView and the subtitle keep their earlier values.
     */
    public final void selectMaterial(MaterialData data) {
        if (data == null) {
            return;
        }

        ((TextView) tubeTitleLazy.getValue()).setSelected(false);
        ((TextView) labelTitleLazy.getValue()).setSelected(false);
        ((TextView) plateTitleLazy.getValue()).setSelected(false);
        ((TextView) shrinkableTitleLazy.getValue()).setSelected(false);

        // Keeps every entry whose value equals data, in the source map's iteration order, so when
        // several ids match, the first one wins.
        Map filteredValues = (Map) (new LinkedHashMap());
        Iterator entries = ((Map) this.buttonsLazy.getValue()).entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry element = (Map.Entry) entries.next();
            if (Intrinsics.areEqual(element.getValue(), data)) {
                filteredValues.put(element.getKey(), element.getValue());
            }
        }

        // First view id whose material matches, if any
        Integer id = null;
        Iterable keys = filteredValues.keySet();
        // A LinkedHashMap key set is not a List, so the iterator branch is the one taken here.
        if (keys instanceof List) {
            List list = (List) keys;
            if (!list.isEmpty()) {
                id = (Integer) list.get(0);
            }
        } else {
            Iterator keyIterator = keys.iterator();
            if (keyIterator.hasNext()) {
                id = (Integer) keyIterator.next();
            }
        }

        // With no matching id nothing else changes, but the title views above have already been
        // cleared.
        if (id != null) {
            int resId = id.intValue();
            View root = rootView;

            TextView tubeView = root.findViewById(resId);
            tubeView.setSelected(true);
            selectedView = tubeView;
            SubTitleView subTitle = subTitleView;

            // The subtitle text comes from the materialData field, not from data, so it names data
            // only if the caller stored it there first.
            MaterialData current = materialData;
            TextView subTitleText = subTitle.getSubTitleView();
            Resources resources = subTitle.getResources();
            subTitleText.setText(ConversionsKt.displayName(current, resources));
        }

    }
}
