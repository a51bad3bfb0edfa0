/*
 * Click handler for the material screen, with three modes chosen by which. Mode 0 moves the
 * selection highlight to the tapped material button and records its material. Mode 1 opens the
 * edit fragment. Any other value applies the chosen material, but first shows a confirm dialog
 * when the back button is shown and the material differs from the current edit set.
 */
package app.splash;

import android.util.Log;
import android.view.View;

import btservice.PrintConfigs;
import btservice.PrintNavigator;
import btservice.UnitLambda;
import app.printdialog.ConfirmDialogFragment;
import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.materials.MaterialData;

import java.util.Map;
import java.util.Objects;

public final class MaterialClickListener implements View.OnClickListener {

    public final int which;
    public final MaterialSettingFragment fragment;

    public MaterialClickListener(MaterialSettingFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (which) {
            case 0: {
                MaterialSettingFragment fragment = this.fragment;
                Log.d("MaterialSettingFragment", "MaterialSettingFragment, onButtonClick");
                // selectedView must already hold a view, or this call throws before the new
                // selection is made.
                fragment.selectedView.setSelected(false);
                Objects.requireNonNull(view);
                fragment.selectedView = view;
                view.setSelected(true);
                // Looks up the button's view ID in the fragment's lazily built map; requireNonNull
                // throws if the tapped view's ID has no entry.
                MaterialData data = (MaterialData) ((Map) fragment.buttonsLazy.getValue()).get(view.getId());
                Objects.requireNonNull(data);
                fragment.materialData = data;
                fragment.selectMaterial(data);
                return;
            }
            case 1: {
                MaterialSettingFragment fragment = this.fragment;
                fragment.flowController.showEditFragment();
                return;
            }
            default: {
                MaterialSettingFragment fragment = this.fragment;
                // Mode 0 of MaterialPopupFactory resets the edit set for the chosen material.
                MaterialPopupFactory operate = new MaterialPopupFactory(fragment, 0);
                // 材料有变化时先弹出确认对话框
                if (fragment.showBackButton && !fragment.materialData.isSameMaterial(PrintConfigs.snapshotEditSet(false))) {
                    UnitLambda unitLambda = UnitLambda.ONE;
                    PrintNavigator flowController = fragment.flowController;
                    // The reset action is handed to the dialog instead of being run here. The
                    // dialog is stored on the navigator, which keeps a reference to it.
                    flowController.popupDialog = new ConfirmDialogFragment(R.string.alert_message_material_change, operate, unitLambda, true);
                    flowController.popupDialog.show(flowController.fragmentManager, "PopupDialog");
                } else operate.invoke();
            }
        }
    }
}
