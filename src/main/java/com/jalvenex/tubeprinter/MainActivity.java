/*
 * Runs the app's single screen: it loads font info, builds the navigator, then checks a permission
 * list chosen by Android version. If every permission is held, it binds JalvenexBTService and
 * shows the splash fragment right away. Otherwise it requests them, and onRequestPermissionsResult
 * binds or warns before showing the splash. attachBaseContext and applyOverrideConfiguration pin
 * the font scale to 1.2 so text size does not follow the system setting. The bound flag is read
 * before each bind and cleared in onDestroy, which unbinds only when it is set.
 */
package com.jalvenex.tubeprinter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import app.ui.LazyInitializer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import btservice.BtService;
import btservice.BtServiceConnection;
import btservice.FragmentUtils;
import btservice.PopupType;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import app.printdialog.ConfirmDialogFragment;
import app.splash.SplashFragment;

import com.jalvenex.tubeprinter.service.JalvenexBTService;

/**
 * Hosts the print navigator and binds JalvenexBTService once the Bluetooth and location permissions
 * are granted.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * Checked before each bindService call so the connection is not bound twice; onDestroy unbinds
     * only when it is true and then resets it.
     */
    public boolean bound;

    public BtService jalvenexBTService;
    /**
     * Built by LazyInitializer(1, this) on first getValue; every use casts the value to
     * PrintNavigator.
     */
    public final Lazy navigatorLazy;

    public final BtServiceConnection serviceConnection;

    public MainActivity() {
        navigatorLazy = LazyKt.lazy(new LazyInitializer(1, this));

        // The same instance is passed to bindService and unbindService, since Android matches an
        // unbind to the connection object used for binding.
        serviceConnection = new BtServiceConnection(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "MainActivity, onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrintConfigs.loadFontFileInfo(this);

        // creates the navigator before the permission check
        navigatorLazy.getValue();

        String[] permissions;
        // API 31 added the runtime BLUETOOTH_SCAN, BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE
        // permissions, so only newer devices ask for them; older ones get location plus the legacy
        // Bluetooth permissions.
        if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_ADVERTISE"};
        } else {
            permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"};
        }

        // Stays true only if every listed permission is granted; the loop stops at the first one
        // that is missing.
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        if (!hasPermission) {
            // Request code 123 is matched in onRequestPermissionsResult, which then binds the
            // service and shows the splash instead of this method.
            ActivityCompat.requestPermissions(this, permissions, 123);
        } else {
            if (!this.bound) {
                Intent serviceIntent = new Intent(this, JalvenexBTService.class);
                // BIND_AUTO_CREATE starts the service if it is not already running, so binding
                // alone brings it up.
                bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE);
            }
            PrintNavigator navigator = (PrintNavigator) navigatorLazy.getValue();
            SplashFragment splashFragment = new SplashFragment(navigator, navigator.dialogHost);
            FragmentUtils.showFragment(navigator.fragmentManager, splashFragment, "SplashFragment", false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        Log.d("MainActivity", "MainActivity, onStart");
        super.onStart();
    }

    @Override
    public final void onStop() {
        Log.d("MainActivity", "MainActivity, onStop");
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        Log.d("MainActivity", "MainActivity, onDestroy");
        super.onDestroy();
        // Unbinding only when bound avoids the IllegalArgumentException Android throws for a
        // connection that was never registered.
        if (this.bound) {
            this.unbindService(this.serviceConnection);
            this.bound = false;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        Log.d("MainActivity", "MainActivity, onConfigurationChanged, newConfig: " + newConfig);
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        // Copies the current configuration so every field except the font scale and density keeps
        // its value.
        Configuration overrideConfiguration = new Configuration(baseContext.getResources().getConfiguration());
        float fontScale = 1.2F;
        overrideConfiguration.fontScale = fontScale;
        if (Build.VERSION.SDK_INT >= 24) {
            Resources resources = baseContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // On API 24+ a user "display size" change alters densityDpi; for example 480 against a
            // stable 420 is overridden back to 420, so layouts keep the device's default size.
            int currentDensity = displayMetrics.densityDpi;
            int stableDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
            if (currentDensity != stableDensity) {
                overrideConfiguration.densityDpi = stableDensity;
            }
        }

        // Resources from the returned context use the override, and the activity is attached to it
        // in place of the original.
        Context context = baseContext.createConfigurationContext(overrideConfiguration);
        Intrinsics.checkNotNullExpressionValue(context, "createConfigurationContext(...)");
        super.attachBaseContext(context);
    }

    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override is passed to super unchanged; a non-null one gets the same 1.2 font
        // scale that attachBaseContext applies.
        if (overrideConfiguration != null) {
            float fontScale = 1.2F;
            overrideConfiguration.fontScale = fontScale;
        }

        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // An empty grantResults leaves granted true, so the service is bound in that case too.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                if (!this.bound) {
                    Intent serviceIntent = new Intent(this, JalvenexBTService.class);
                    bindService(serviceIntent, this.serviceConnection, BIND_AUTO_CREATE);
                }
            } else {
                PrintNavigator navigator = (PrintNavigator) this.navigatorLazy.getValue();
                // Warns that Bluetooth permission is missing; the dialog is stored on the
                // navigator before being shown.
                ConfirmDialogFragment dialog = new ConfirmDialogFragment(R.string.no_bluetooth_permission, PopupType.WARNING, null, true);
                navigator.popupDialog = dialog;
                dialog.show(navigator.fragmentManager, "PopupDialog");
            }

            // The splash is shown whether permission was granted or not, after the bind or the
            // warning.
            PrintNavigator navigator = (PrintNavigator) this.navigatorLazy.getValue();
            SplashFragment splashFragment = new SplashFragment(navigator, navigator.dialogHost);
            FragmentUtils.showFragment(navigator.fragmentManager, splashFragment, "SplashFragment", false);
        }
    }
}
