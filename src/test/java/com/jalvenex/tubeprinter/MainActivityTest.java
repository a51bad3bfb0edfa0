/*
 * Starts MainActivity under Robolectric with JalvenexBTService hosted through
 * AppStart.Launch.hostService, and checks the two ways the start can go. With the Bluetooth and
 * location permissions granted, the activity binds the service, and its print navigator's dialog
 * host is the very service object it holds. With every permission denied, a dialog shows the
 * no-permission message and the start still goes on. Both tests end in assertSplashShown, which
 * finds the SplashFragment by tag and checks that its version text is set.
 */
package com.jalvenex.tubeprinter;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.splash.SplashFragment;
import btservice.PrintNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.Launch.hostService(app);
    }

    @Test
    public void startBindsTheServiceAndShowsTheSplash() {
        // The same permissions that AppStart.Launch.grantPermissions grants.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.bound);
        // The navigator is read through navigatorLazy and must use the service bridge as its
        // dialog host.
        PrintNavigator navigator = (PrintNavigator) activity.navigatorLazy.getValue();
        assertTrue(navigator.dialogHost instanceof app.printer.PrinterBridge);
        assertSame(activity.jalvenexBTService, navigator.dialogHost);
        assertSplashShown(activity);
    }

    @Test
    public void deniedPermissionsWarnAndStillShowTheSplash() {
        // Nothing is granted here, so the activity requests the permissions, read back below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[requested.length];
        // -1 is PackageManager.PERMISSION_DENIED, given for every requested permission; the
        // request code 123 is passed as is.
        java.util.Arrays.fill(denied, -1);
        activity.onRequestPermissionsResult(123, requested, denied);
        ShadowLooper.idleMainLooper();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.no_bluetooth_permission), message.getText().toString());
        assertSplashShown(activity);
    }

    private static void assertSplashShown(MainActivity activity) {
        Fragment splash = activity.getSupportFragmentManager().findFragmentByTag("SplashFragment");
        assertTrue(splash instanceof SplashFragment);
        View version = splash.requireView().findViewById(R.id.tvVersion);
        assertNotNull(version);
        // The version shown must contain this version string.
        assertTrue(((TextView) version).getText().toString().contains("1.0.250106.1616"));
    }
}
