/*
 * Bound service that hands clients a PrinterBridge tied to itself and loads font info when
 * created. The helper and manager are created lazily by ServiceInitializer the first time they are
 * read. The manager is told to disconnect when every client unbinds and again when the service is
 * destroyed. Start requests return START_STICKY.
 */
package com.jalvenex.tubeprinter.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import btservice.PrintConfigs;

import app.printer.PrinterBTManager;
import app.printer.PrinterBridge;
import app.printer.ServiceInitializer;

@SuppressLint({"MissingPermission"})
public final class JalvenexBTService extends Service {

    public static final int NO_FLAGS;

    public final PrinterBridge binder = new PrinterBridge(this);

    public final Lazy helper;

    public final Lazy manager;

    static {
        NO_FLAGS = 0;
    }

    public JalvenexBTService() {
        LazyKt.lazy(new ServiceInitializer(this, 0));
        helper = LazyKt.lazy(new ServiceInitializer(this, 1));
        manager = LazyKt.lazy(new ServiceInitializer(this, 2));
    }

    /** The lazy NotificationChannelInitializer; its value registers the channel when first read. */
    public final Lazy getHelper() {
        return this.helper;
    }

    public final PrinterBTManager getManager() {
        // The first call builds the PrinterBTManager; later calls return the same instance.
        return (PrinterBTManager) this.manager.getValue();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // If getManager was never called, this call creates the manager only to disconnect it.
        this.getManager().disconnect(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it if it had been
        // started.
        return Service.START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Log.i("JalvenexBTService", "return binder");
        return this.binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Runs once the last client unbinds; returning super's result, false, means onRebind is
        // not called on a later bind.
        this.getManager().disconnect(this);
        return super.onUnbind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("JalvenexBTService", "JalvenexBTService, onCreate");
        Log.i("JalvenexBTService", "service start");
        PrintConfigs.loadFontFileInfo(this);
    }
}
