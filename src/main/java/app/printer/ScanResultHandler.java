/*
 * Coroutine body launched for each new scan result. It logs the name and RSSI, then creates a
 * PrinterBT for the scanned device, passing the manager's own deviceName as the phone name. It
 * stores the result in scannedPrinters under the advertised name. No connection is opened here;
 * connectGatt must still be called on the stored object.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScanResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String deviceName;
    public final ScanResult scanResult;
    public final Context context;
    public final PrinterBTManager manager;

    public ScanResultHandler(String deviceName, ScanResult scanResult, Context context, PrinterBTManager printerBTManager, Continuation continuation) {
        super(2, continuation);
        this.deviceName = deviceName;
        this.scanResult = scanResult;
        this.context = context;
        this.manager = printerBTManager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies the captured name, result, context and manager into a fresh instance bound to the
        // given continuation.
        return (Continuation) new ScanResultHandler(this.deviceName, this.scanResult, this.context, this.manager, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh instance and runs its body directly; since the body never suspends, Unit
        // is returned at once.
        ScanResultHandler handler = (ScanResultHandler) (Continuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        String name = this.deviceName;
        Log.d("PrinterBTManager", "PrinterBTManager, onScanResult, deviceName: " + name);
        ScanResult scanResult = this.scanResult;
        Log.d("PrinterBTManager", "PrinterBTManager, onScanResult, rssi: " + scanResult.getRssi());
        PrinterBTManager printerBTManager = this.manager;
        String myName = printerBTManager.deviceName;
        BluetoothDevice device = scanResult.getDevice();
        PrinterBT printerBT = new PrinterBT(this.context, myName, device, printerBTManager);
        // put replaces any printer already stored under the same name.
        printerBTManager.scannedPrinters.put(name, printerBT);
        return Unit.INSTANCE;
    }
}
