/*
 * Receives bind callbacks for the printer service and wires the resulting BtService into
 * MainActivity and its PrintNavigator. On connect it resolves the binder to an in-process
 * implementation or a BtServiceProxy. It then stores the result in jalvenexBTService, hands it to
 * the navigator's dialogHost and sets bound. On disconnect it only clears bound, leaving
 * jalvenexBTService and dialogHost unchanged.
 */
package btservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.jalvenex.tubeprinter.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BtServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public BtServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("MainActivity", "MainActivity, onServiceConnected, name: " + name + ", service: " + service);
        int flags = BtServiceStub.DEFAULT_FLAGS;
        BtService btService;
        if (service == null) {
            btService = null;
        } else {
            // Use the local implementation when bound in-process, otherwise wrap the remote binder
            IInterface localInterface = service.queryLocalInterface("com.jalvenex.tubeprinter.IJalvenexBTService");
            // The descriptor string must match the one BtServiceStub attaches, or even an
            // in-process service is wrapped in a proxy.
            if (localInterface != null && localInterface instanceof BtService) {
                btService = (BtService) localInterface;
            } else {
                btService = new BtServiceProxy(service);
            }
        }
        // A null binder leaves btService null, so this check throws before any activity or
        // navigator field is set.
        Intrinsics.checkNotNullExpressionValue(btService, "asInterface(...)");
        MainActivity mainActivity = activity;
        mainActivity.jalvenexBTService = btService;
        // The navigator is obtained through navigatorLazy, and the service is then set as its
        // dialogHost.
        PrintNavigator navigator = (PrintNavigator) mainActivity.navigatorLazy.getValue();
        BtService jalvenexBTService = mainActivity.jalvenexBTService;
        Log.d("FlowController", "FlowController, onServiceBind");
        navigator.dialogHost = jalvenexBTService;
        // bound is set last, after both the activity and the navigator hold the service.
        mainActivity.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.d("MainActivity", "MainActivity, onServiceDisconnected, name: " + name);
        activity.bound = false;
    }
}
