package btservice;

import android.content.Context;

import androidx.fragment.app.k0_2;
import androidx.fragment.app.l0_2;

import com.jalvenex.tubeprinter.MainActivity;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import app.printdialog.ConfirmDialogFragment;
import app.printdialog.ErrorDialogFragment;
import dialogs.ProgressDialogFragment;
import app.splash.EditFragment;
import app.splash.MaterialSettingFragment;

public final class PrintNavigator {
    public final l0_2 fragmentManager;
    public final Context context;
    public EditFragment editFragment;
    public BtService dialogHost;
    public ConfirmDialogFragment fontPicker;
    public ErrorDialogFragment settingsDialog;

    public PrintNavigator(l0_2 fragmentManager, MainActivity context) {
        super();
        k3.a_2.z(context, "context");
        this.fragmentManager = fragmentManager;
        this.context = (Context) context;
    }

    /**
     * Bit 1 of defaultsMask discards message and passes null. For example, mask 1 ignores the
     * message and mask 0 keeps it.
     */
    public static ProgressDialogFragment showProgressDialog(PrintNavigator navigator, String message, int defaultsMask) {
        String s = (defaultsMask & 1) != 0 ? null : message;

        navigator.getClass();
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(s, null);
        progressDialogFragment.T(navigator.fragmentManager, "ProgressDialog");
        return progressDialogFragment;
    }

    public final void popBackStack() {
        fragmentManager.getClass();
        fragmentManager.v(new k0_2(fragmentManager, -1, 0), false);
    }

    public final void showEditFragment() {
        // The edit fragment is built once and reused. It receives the dialogHost current at that
        // first show, and later assignments to the field are not passed to it.
        if (editFragment == null) {
            editFragment = new EditFragment(this, dialogHost);
        }

        EditFragment editFragment = this.editFragment;
        k3.a_2.v(editFragment);
        FragmentUtils.showFragment(fragmentManager, editFragment, "EditFragment", false);
    }

    public final void showMaterialSettings() {
        // Starts a fresh EditSet from the tube's mt and ms values, with the other fields at fixed
        // defaults, so any earlier edit state is replaced.
        MaterialConfigs.Tube tube = EditState.tube;
        EditState.editSet = new EditSet(
            tube.getMtValue(),
            tube.getMsValue(),
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            null,
            1020,
            null);
        // The kind 0 validator calls showEditFragment on this navigator whenever it is invoked.
        MaterialSettingFragment materialSettingFragment = new MaterialSettingFragment(
            this,
            false,
            true,
            new InputValidator(0, this)
        );
        FragmentUtils.showFragment(fragmentManager, materialSettingFragment, "MaterialSettingFragment", false);
    }
}
