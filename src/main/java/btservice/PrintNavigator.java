/*
 * Moves the main activity between its screens through one FragmentManager: the editor, material
 * settings and the progress dialog. showMaterialSettings seeds a fresh EditSet from the default
 * tube, then shows a settings screen whose callback opens the editor. The editor fragment is made
 * once and reused, so the dialogHost it gets is fixed at first use.
 */
package btservice;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.jalvenex.tubeprinter.MainActivity;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import app.printdialog.ConfirmDialogFragment;
import app.printdialog.ErrorDialogFragment;
import dialogs.ProgressDialogFragment;
import app.splash.EditFragment;
import app.splash.MaterialSettingFragment;

public final class PrintNavigator {
    public final FragmentManager fragmentManager;
    public final Context context;
    /**
     * Created lazily on the first showEditFragment and reused afterward, so editor state outlives
     * each navigation.
     */
    public EditFragment editFragment;
    /**
     * Must be set before the first showEditFragment, because only that call hands it to the new
     * EditFragment. Later changes don't reach a fragment that already exists.
     */
    public BtService dialogHost;
    public ConfirmDialogFragment popupDialog;
    public ErrorDialogFragment settingsDialog;

    public PrintNavigator(FragmentManager fragmentManager, MainActivity context) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.fragmentManager = fragmentManager;
        this.context = (Context) context;
    }

    public static ProgressDialogFragment showProgressDialog(PrintNavigator navigator, String message, int defaultsMask) {
        // Bit 1 of defaultsMask drops the message and passes null instead; the instance overload
        // passes 0, so the message is kept.
        String s = (defaultsMask & 1) != 0 ? null : message;

        // Throws NullPointerException if navigator is null, before any dialog is built.
        navigator.getClass();
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment(s, null);
        progressDialogFragment.show(navigator.fragmentManager, "ProgressDialog");
        return progressDialogFragment;
    }

    /** Shows the busy dialog with message, tagged "ProgressDialog". */
    public final ProgressDialogFragment showProgressDialog(String message) {
        return showProgressDialog(this, message, 0);
    }

    /**
     * Leaves the splash screen for the editor, on the EditSet that loadConfiguration left (the last
     * run's, or a new one).
     */
    public final void next() {
        Log.d("FlowController", "FlowController, next");
        showEditFragment();
    }

    /**
     * Called by the print screen after the printer ended the link; that screen has already closed
     * the printing dialog and disconnected, so nothing is left to do here but log it.
     */
    public final void onConnectionTerminated() {
        Log.d("FlowController", "FlowController, onConnectionTerminated");
    }

    public final void previous() {
        fragmentManager.getClass();
        // Only undoes the last back-stack transaction; nothing is created or cached here.
        fragmentManager.popBackStack();
    }

    public final void showEditFragment() {
        if (editFragment == null) {
            editFragment = new EditFragment(this, dialogHost);
        }

        EditFragment editFragment = this.editFragment;
        kotlin.jvm.internal.Intrinsics.checkNotNull(editFragment);
        FragmentUtils.showFragment(fragmentManager, editFragment, "EditFragment", false);
    }

    public final void showMaterialSettings() {
        MaterialConfigs.Tube tube = PrintConfigs.getDefaultTube();
        EditSet editSet = new EditSet();
        editSet.setMaterial(tube.getMtValue());
        editSet.setMaterialSize(tube.getMsValue());
        // The new EditSet, holding the default tube's material and material size, is stored
        // globally before the settings screen opens, so that screen starts from these defaults.
        PrintConfigs.setEditSet(editSet);
        MaterialSettingFragment materialSettingFragment = new MaterialSettingFragment(
            this,
            false,
            true,
            new InputValidator(0, this)
        );
        FragmentUtils.showFragment(fragmentManager, materialSettingFragment, "MaterialSettingFragment", false);
    }
}
