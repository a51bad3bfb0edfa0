/*
 * Chooses between normal, superscript and subscript, and stores the choice as a character in the
 * static EditFragment.fillChar: '-' for normal, 'U' for superscript and 'D' for subscript.
 * onViewCreated maps each option view by its id, attaches one shared click handler and selects the
 * view that matches the current fillChar. saveSettings reverses that mapping from the selected
 * view. No edit set snapshot is used, so the value is shared static state rather than a
 * per-segment setting.
 */
package app.settings;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import btservice.ClickHandler;
import btservice.PrintNavigator;
import app.splash.EditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SuperSubscriptFragment extends BaseSettingFragment {
    public final LinkedHashMap optionViews = new LinkedHashMap();
    public final ClickHandler clickListener = new ClickHandler(8, this);
    public static final int defaultValue = 0;

    public SuperSubscriptFragment(PrintNavigator printNavigator, Function0 settingCallback) {
        super(printNavigator, settingCallback, R.layout.fragment_setting_super_subscripts);
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        LinkedHashMap linkedHashMap = this.optionViews;
        Integer numValueOf = Integer.valueOf(R.id.tvNormal);
        android.view.View viewFindViewById = view.findViewById(R.id.tvNormal);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        linkedHashMap.put(numValueOf, (TextView) viewFindViewById);
        Integer numValueOf2 = Integer.valueOf(R.id.tvSuperscripts);
        android.view.View viewFindViewById2 = view.findViewById(R.id.tvSuperscripts);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        linkedHashMap.put(numValueOf2, (TextView) viewFindViewById2);
        Integer numValueOf3 = Integer.valueOf(R.id.tvSubscripts);
        android.view.View viewFindViewById3 = view.findViewById(R.id.tvSubscripts);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        linkedHashMap.put(numValueOf3, (TextView) viewFindViewById3);
        Iterator it = linkedHashMap.values().iterator();
        while (it.hasNext()) {
            ((TextView) it.next()).setOnClickListener(this.clickListener);
        }
        char fillChar = EditFragment.fillChar;
        // Any fillChar other than '-', 'D' or 'U' maps to null, which leaves every option
        // unselected.
        TextView textView = (TextView) linkedHashMap.get(fillChar != '-' ? fillChar != 'D' ? fillChar != 'U' ? null : Integer.valueOf(R.id.tvSuperscripts) : Integer.valueOf(R.id.tvSubscripts) : Integer.valueOf(R.id.tvNormal));
        if (textView != null) {
            textView.setSelected(true);
        }
    }

    @Override
    public final void saveSettings() {
        // Read first so that a selected view with an unexpected id keeps the current value.
        char fillChar = EditFragment.fillChar;
        Iterator it = this.optionViews.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                // With no option selected, this throws before fillChar is changed or the base save
                // runs.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            android.view.View view = (android.view.View) it.next();
            if (view.isSelected()) {
                int id = view.getId();
                // For example, a selected tvSubscripts view stores 'D', which onViewCreated later
                // maps back to that same view.
                EditFragment.fillChar = id == R.id.tvNormal ? '-' : id == R.id.tvSubscripts ? 'D' : id == R.id.tvSuperscripts ? 'U' : fillChar;
                super.saveSettings();
                return;
            }
        }
    }
}
