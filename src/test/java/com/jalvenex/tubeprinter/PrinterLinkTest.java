/*
 * Drives the Bluetooth service's printer link without any screen. setUp creates the service with
 * Robolectric, binds it and casts the binder to BtService; tests call startScan and disconnect on
 * it and read the link state from getFirmwareVersion ("Scanning", "Ready", "Connected").
 * StandInPrinter plays the printer: putInReach makes it scannable, its public fields set what it
 * replies, and other fields record what the app did to it. App time moves only through idle, which
 * runs the main looper forward. Scan results arrive on another thread, so awaitScanResults first
 * waits in real time.
 */
package com.jalvenex.tubeprinter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.jalvenex.tubeprinter.service.JalvenexBTService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.printer.PrinterBT;
import app.printer.QueryCommandTask;
import app.settings.DeviceInformationFragment;
import btservice.BtService;
import device.ReplyRibbonAvailableCommand;
import deviceinfo.DisplayState;
import standin.StandInPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The printer link, driven through the bound service as the print screen drives it, against the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterLinkTest {
    private Application app;
    /**
     * The service instance itself, kept for getManager in the firmware test; service is the bound
     * view used for every other call.
     */
    private JalvenexBTService jalvenex;
    private BtService service;
    /**
     * Assigned by each test through putInReach before it is read.
     */
    private StandInPrinter printer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.Launch.grantPermissions(app);
        // Enabled before the service is created; the Bluetooth-off test switches it off again
        // afterwards.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        jalvenex = Robolectric.setupService(JalvenexBTService.class);
        service = (BtService) jalvenex.onBind(new Intent(app, JalvenexBTService.class));
    }

    @Test
    public void scanFindsTheStandInPrinter() throws InterruptedException {
        printer = new StandInPrinter("2.2").putInReach();
        service.startScan();
        // The state changes as soon as startScan returns, before any looper time passes.
        assertEquals("Scanning", service.getFirmwareVersion());
        awaitScanResults();
        // 6.6 s of app time lets the scan run out, so the state is back to Ready with the one
        // printer listed.
        idle(6600);
        assertEquals(List.of(printer.name), service.getScannedPrinterList());
        assertEquals("Ready", service.getFirmwareVersion());
    }

    @Test
    public void aScanWithBluetoothOffEndsAsFailed() {
        // off, and no LE scanning either: the adapter has no scanner
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        service.startScan();
        // The same span connect waits, so a scan that could not start has had all the time a
        // working one takes to end and connect.
        idle(6500 + 3000 + 500);
        assertEquals("Ready", service.getFirmwareVersion());
        assertEquals(List.of(), service.getScannedPrinterList());
        assertEquals(app.getString(R.string.bluetooth_scan_failed), ShadowToast.getTextOfLatestToast());
        // The stop broadcast is sent even though the scan never started.
        assertTrue(broadcasts().contains("com.jalvenex.STOP_SCAN"));
    }

    @Test
    public void connectCompletesTheHandshake() throws InterruptedException {
        connect(new StandInPrinter("2.2"));
        assertEquals("Connected", service.getFirmwareVersion());
        assertEquals(printer.name, service.getConnectedPrinterName());
        assertTrue(printer.accepted);
        // The phone's adapter name is what the printer received during the handshake.
        assertEquals(BluetoothAdapter.getDefaultAdapter().getName(), printer.phoneName);
        assertTrue(broadcasts().contains("com.jalvenex.CONNECTED"));
        assertEquals(List.of(), printer.overlapping);
    }

    @Test
    public void queriesFillTheDeviceInformation() throws InterruptedException {
        printer = new StandInPrinter("2.3");
        // Set before connecting so the replies to the queries sent after connection carry these
        // values.
        printer.serialNumber = "JX24019999";
        printer.powerOnSeconds = 5400;
        printer.printedPixels = 24000;
        printer.fullCuts = 7;
        printer.halfCuts = 9;
        printer.ribbonRemaining = 4200;
        connect(printer);
        // 17 s of app time for the queries that follow connection to finish.
        idle(17000);
        DisplayState info = DeviceInformationFragment.deviceInfo;
        assertEquals("ME-1", info.model);
        assertEquals("JX24019999", info.serialNumber);
        assertEquals("V1.0.250106.1616", info.appVersion);
        assertEquals("V02.03 / 01.05", info.firmwareVersion);
        // Only the number before the space is compared, leaving the unit text out: 5400 s / 3600 =
        // 1.5 h.
        assertEquals("1.5", info.powerOnHours.split(" ")[0]);
        assertEquals("2.00", info.printDistance.split(" ")[0]);
        assertEquals("7", info.fullCutCount.split(" ")[0]);
        assertEquals("9", info.halfCutCount.split(" ")[0]);
        // ribbonPercent is static, so it holds the last ribbon reply from any connection in this
        // class loader.
        assertEquals(42f, ReplyRibbonAvailableCommand.ribbonPercent, 0.001f);
        assertEquals(List.of(), printer.overlapping);
        assertEquals(0, printer.badFrames);
    }

    @Test
    public void firmwareOlderThan22AsksForAnUpdate() throws InterruptedException {
        connect(new StandInPrinter("1.9"));
        idle(1500);
        // A count, not a yes or no, so the loop can tell whether any further request is sent.
        long asked = broadcasts().stream().filter("com.jalvenex.FIRMWARE_UPDATE_REQUIRED"::equals).count();
        assertTrue(asked > 0);
        // The live link, so queries can be sent straight to the printer without another connect.
        PrinterBT link = (PrinterBT) jalvenex.getManager().getConnectedPrinter();
        for (String version : new String[] {"2.2", "3.0"}) {
            printer.firmwareVersion = version;
            // After the version changes to 2.2 and then 3.0, rerunning the query must not add a
            // request, so 2.2 itself counts as new enough.
            new QueryCommandTask(link, 9).run();
            idle(500);
            assertEquals(version, asked, broadcasts().stream().filter("com.jalvenex.FIRMWARE_UPDATE_REQUIRED"::equals).count());
        }
    }

    @Test
    public void splitAndSpoiltFramesAreHandledAsTheQueueSetsOut() throws InterruptedException {
        connect(new StandInPrinter("2.2"));
        idle(17000);
        // The value left by the queries after connection; the first half of a frame must not
        // change it.
        float before = ReplyRibbonAvailableCommand.ribbonPercent;
        byte[] eighty = StandInPrinter.frame(new StandInPrinter.Frame(0xB7, new byte[] {0x1F, 0x40}));
        // Only the first 4 bytes arrive, so the reply is held back until the rest comes in.
        printer.notifyApp(Arrays.copyOf(eighty, 4));
        idle(100);
        assertEquals(before, ReplyRibbonAvailableCommand.ribbonPercent, 0.001f);
        printer.notifyApp(Arrays.copyOfRange(eighty, 4, eighty.length));
        idle(100);
        assertEquals(80f, ReplyRibbonAvailableCommand.ribbonPercent, 0.001f);

        // A frame failing its checksum is dropped, and the frame behind it waits for the next notification.
        byte[] spoilt = StandInPrinter.frame(new StandInPrinter.Frame(0xB7, new byte[] {0x0F, (byte) 0xA0}));
        // Flipping one bit of the last byte makes this frame fail its checksum.
        spoilt[spoilt.length - 1] ^= 1;
        byte[] twenty = StandInPrinter.frame(new StandInPrinter.Frame(0xB7, new byte[] {0x07, (byte) 0xD0}));
        // Both frames go out in one notification, the spoilt one first.
        byte[] both = Arrays.copyOf(spoilt, spoilt.length + twenty.length);
        System.arraycopy(twenty, 0, both, spoilt.length, twenty.length);
        printer.notifyApp(both);
        idle(100);
        // Neither value applied: the spoilt frame was dropped and the 20 % frame is still waiting.
        assertEquals(80f, ReplyRibbonAvailableCommand.ribbonPercent, 0.001f);
        // Any further notification, even one zero byte, lets the waiting frame be handled.
        printer.notifyApp(new byte[] {0});
        idle(100);
        assertEquals(20f, ReplyRibbonAvailableCommand.ribbonPercent, 0.001f);
    }

    @Test
    public void disconnectReturnsToReady() throws InterruptedException {
        connect(new StandInPrinter("2.2"));
        service.disconnect();
        idle(100);
        assertEquals("Ready", service.getFirmwareVersion());
        assertNull(service.getConnectedPrinterName());
        // Disconnecting closes the GATT and the printer no longer holds the app as accepted.
        assertTrue(shadowOf(printer.gatt).isClosed());
        assertFalse(printer.accepted);
        assertTrue(broadcasts().contains("com.jalvenex.DISCONNECTED"));
    }

    /** Scans as the print screen does; the only printer found is connected 3 s after the scan stops. */
    private void connect(StandInPrinter standIn) throws InterruptedException {
        // putInReach returns the printer itself, kept in the field for the test's checks.
        printer = standIn.putInReach();
        service.startScan();
        awaitScanResults();
        idle(6500 + 3000 + 500);
    }

    /** Scan results are recorded on an IO thread. */
    private void awaitScanResults() throws InterruptedException {
        // At most 200 × 10 ms = 2 s of real time; it stops as soon as one name is listed, and an
        // empty list after that lets the test go on and fail at its own assertion.
        for (int i = 0; i < 200 && service.getScannedPrinterList().isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due within
        // the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> broadcasts() {
        // Every broadcast sent since the test began, in order; tests only check that an action is
        // present or count it.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).toList();
    }
}
