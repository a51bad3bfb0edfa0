/*
 * Dialog button handler that opens a system settings screen. Mode 0 opens location source
 * settings; any other mode opens this app's details page.
 */
package app.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** which 为 0 时打开定位设置, 否则打开本应用的详情设置 */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final EditFragment fragment;

    public SettingsDialogClickListener(EditFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int which = this.which;
        EditFragment fragment = this.fragment;
        switch (which) {
            case 0:
                // The literal is the action string for location source settings.
                fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            default:
                // The "package:" URI plus this app's package name opens the details page for this
                // app alone. requireContext throws if the fragment has been detached.
                fragment.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + fragment.requireContext().getPackageName())));
        }
    }
}
