/*
 * Drives the whole app from editor to printer. setUp clears static state left by earlier tests,
 * puts a PrintingStandInPrinter in reach and starts MainActivity. It waits until the editor is
 * resumed, types three segments "A1", "B2" and "C3", then presses Print, so every test begins on
 * PrintFragment, which scans on opening. connect() waits for the scan result and for Begin Print
 * to turn on. Tests then fill the range and copies fields, press Begin Print and watch the
 * PrintingDialog fragment, toasts, broadcasts, and what the printer recorded (segments, sets done,
 * printing progress, pause and stop). find looks in the top dialog before the activity, so dialog
 * buttons are reached first.
 */
package com.jalvenex.tubeprinter;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvenex.tubeprinter.model.data.savefile.EditSetExtKt;
import com.jalvenex.tubeprinter.model.data.savefile.PrintInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.printer.command.PrintCommandType;
import app.splash.EditFragment;
import app.splash.PrintFragment;
import btservice.BtService;
import btservice.PrintConfigs;
import device.ErrorCode;
import device.PrinterErrorReport;
import standin.PrintingStandInPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing from the editor's print button: the print screen's range, copies and lengths, then a print on
 * the stand-in printer with the printing dialog's progress, pause, resume, stop and printer errors.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    private Application app;
    /**
     * Kept so the lifecycle test can pause, stop and destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    private FragmentActivity activity;
    private PrintingStandInPrinter printer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.Launch.grantPermissions(app);
        AppStart.Launch.hostService(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // static state that outlives a test in Robolectric's class loader
        PrintConfigs.setEditSet(null);
        PrintFragment.Companion.setLastScanTime(0L);
        PrintFragment.scanStarted = false;
        PrinterErrorReport.printerError = ErrorCode.Recover;
        // A new printer per test, in reach before the activity starts, so the print screen's first
        // scan finds it.
        printer = new PrintingStandInPrinter("2.2");
        printer.putInReach();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // At most 200 × 100 ms = 20 s of app time, answering any Bluetooth request dialog on each
        // pass, until the editor is on screen and resumed.
        for (int i = 0; i < 200 && !(screen() instanceof EditFragment && screen().isResumed()); i++) {
            idle(100);
            AppStart.Launch.answerBluetoothRequest(activity);
        }
        // three segments typed in the editor
        typeSegment("A1");
        // The footer row adds a segment, and the next typed text goes into it, as the check on
        // "A1" and "B2" later shows.
        click(footerAdd());
        typeSegment("B2");
        click(footerAdd());
        typeSegment("C3");
        click(find(R.id.btnPrint));
        // 1 s for the print screen to open and start its scan.
        idle(1000);
    }

    @Test
    public void printingSegmentsOneToTwoTwiceSendsThemSetBySetWithTheDialogsProgress() throws InterruptedException {
        connect();
        // End segment 2 and 2 copies: segments 1 to 2, printed as two sets.
        type(R.id.fevEndSegment, "2");
        type(R.id.fevSetNumber, "2");
        click(find(R.id.btnBeginPrint));
        // Both are read right after the click, which idles only 100 ms.
        assertEquals("Printing started.", ShadowToast.getTextOfLatestToast());
        assertEquals("Printing…", dialogText(R.id.tvPrinting));
        List<String> progress = new ArrayList<>();
        // At most 200 × 50 ms = 10 s; a progress text is kept only when it differs from the last
        // one, so the list shows each step once.
        for (int i = 0; i < 200 && printingDialog() != null; i++) {
            String shown = dialogText(R.id.tvCurrentSet) + ", " + dialogText(R.id.tvCurrentSegment) + ", " + dialogText(R.id.tvPercentage);
            if (progress.isEmpty() || !progress.get(progress.size() - 1).equals(shown)) {
                progress.add(shown);
            }
            idle(50);
        }
        // The percentage is the segment's place within the range: segment 1 of 2 is 50 %, segment
        // 2 of 2 is 100 %.
        assertEquals(List.of("Set: 1, Segment: 1, 50%", "Set: 1, Segment: 2, 100%", "Set: 2, Segment: 1, 50%", "Set: 2, Segment: 2, 100%"), progress);

        // the printer took segments 1 and 2 as the app converts them, once per copy, the second ending each set
        List<PrintInfo> converted = EditSetExtKt.convertToPrintInfo(PrintConfigs.getEditSet(), 1, 2, PrintConfigs.createRenderConfig(), true);
        assertEquals(4, printer.segments.size());
        for (int i = 0; i < 4; i++) {
            PrintingStandInPrinter.Received received = printer.segments.get(i);
            assertEquals(i % 2 + 1, received.segmentNo);
            assertEquals(i % 2 == 1, received.last);
            assertEquals(converted.get(i % 2).getPrintSegmentList().get(0), received.segment);
        }
        assertEquals(List.of("A1", "B2"), List.of(printer.segments.get(0).text(), printer.segments.get(1).text()));
        assertEquals(2, printer.setsDone);
        assertTrue(broadcasts().contains("com.jalvenex.PRINT_DONE"));
        assertEquals("Connected", service().getFirmwareVersion());
        assertEquals("Printing finished. Please wait…", ShadowToast.getTextOfLatestToast());
        // Begin Print stays off right after the job ends and is back on within 12 s.
        assertFalse(find(R.id.btnBeginPrint).isEnabled());
        idle(12000);
        assertTrue(find(R.id.btnBeginPrint).isEnabled());
    }

    @Test
    public void pauseAndResumeReachThePrinterAndTheDialog() throws InterruptedException {
        connect();
        click(find(R.id.btnBeginPrint));
        // One segment's print time plus 100 ms, so printing is under way when Pause is pressed.
        idle(PrintingStandInPrinter.PRINT_MS + 100);
        click(dialogView(R.id.btnSuspend));
        assertTrue(printer.paused);
        assertTrue(printer.actions.contains(PrintCommandType.Pause));
        assertEquals("Paused", dialogText(R.id.tvPrinting));
        assertEquals("Resume", dialogText(R.id.btnSuspend));
        assertTrue(dialogView(R.id.btnSuspend).isEnabled());
        assertEquals("Paused", service().getFirmwareVersion());
        // printedInSet must not move during 3 s of paused time.
        int printed = printer.printedInSet;
        idle(3000);
        assertEquals(printed, printer.printedInSet);

        click(dialogView(R.id.btnSuspend));
        assertFalse(printer.paused);
        assertEquals("Printing…", dialogText(R.id.tvPrinting));
        assertEquals("Pause", dialogText(R.id.btnSuspend));
        for (int i = 0; i < 100 && printingDialog() != null; i++) {
            idle(100);
        }
        // The default range covers all three segments and one set, so resuming completes three
        // segments in one set.
        assertEquals(1, printer.setsDone);
        assertEquals(3, printer.segments.size());
    }

    @Test
    public void stopIsRefusedForThreeSecondsThenEndsTheJob() throws InterruptedException {
        connect();
        // Five copies keep the job running long enough to be stopped.
        type(R.id.fevSetNumber, "5");
        click(find(R.id.btnBeginPrint));
        // Pressed 100 ms after the start, inside the 3 s in which Stop is turned down.
        click(dialogView(R.id.btnStop));
        assertEquals("The system is busy. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(printer.stopped);

        idle(3000);
        click(dialogView(R.id.btnStop));
        assertTrue(printer.stopped);
        assertNull(printingDialog());
        assertTrue(broadcasts().contains("com.jalvenex.PRINT_STOPPED"));
        assertEquals("Connected", service().getFirmwareVersion());
        // No further segment reaches the printer during 5 s after the stop, and the job ends short
        // of 5 sets without a done broadcast.
        int taken = printer.segments.size();
        idle(5000);
        assertEquals(taken, printer.segments.size());
        assertTrue(printer.setsDone < 5);
        assertFalse(broadcasts().contains("com.jalvenex.PRINT_DONE"));
    }

    @Test
    public void aPrinterErrorShowsItsMessage() throws InterruptedException {
        connect();
        // before printing: a message, and Print shows the error instead of printing
        printer.raiseError(ErrorCode.NoRibbon);
        idle(200);
        assertEquals(app.getString(R.string.error_pre_no_ribbon), ShadowToast.getTextOfLatestToast());
        click(find(R.id.btnBeginPrint));
        TextView error = (TextView) find(R.id.tv_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.error_pre_no_ribbon), error.getText().toString());
        assertTrue(printer.segments.isEmpty());
        printer.recover();
        idle(200);

        // while printing: the dialog shows it and printing halts until the printer recovers
        click(find(R.id.btnBeginPrint));
        // One segment's print time plus 100 ms, so the error comes mid-print.
        idle(PrintingStandInPrinter.PRINT_MS + 100);
        printer.raiseError(ErrorCode.CoverOpened);
        idle(200);
        String coverOpened = app.getString(R.string.error_pre_cover_opened);
        assertEquals(coverOpened, alertMessage());
        assertEquals(coverOpened, dialogText(R.id.tvPrinting));
        // Pause is off while the error lasts, and the link state reads "Error".
        assertFalse(dialogView(R.id.btnSuspend).isEnabled());
        assertEquals("Error", service().getFirmwareVersion());
        int printed = printer.printedInSet;
        idle(2000);
        // printedInSet must not move during 2 s with the error standing.
        assertEquals(printed, printer.printedInSet);

        printer.recover();
        idle(200);
        // Recovery closes the error alert and restores the dialog's text and its Pause button.
        assertFalse(alert().isShowing());
        assertEquals("Printing…", dialogText(R.id.tvPrinting));
        assertTrue(dialogView(R.id.btnSuspend).isEnabled());
        for (int i = 0; i < 100 && printingDialog() != null; i++) {
            idle(100);
        }
        assertEquals(1, printer.setsDone);
    }

    @Test
    public void closingThePrintScreenEndsItsScanPoll() {
        PrintFragment screen = (PrintFragment) screen();
        // The screen posts its scan-timeout poll while open; destroying the activity must remove
        // it from the handler.
        assertTrue(screen.mainHandler.hasCallbacks(screen.scanTimeoutRunnable));
        controller.pause().stop().destroy();
        assertFalse(screen.mainHandler.hasCallbacks(screen.scanTimeoutRunnable));
    }

    @Test
    public void aRangeOutsideTheSegmentsIsRefusedWithItsMessage() {
        type(R.id.fevBeginSegment, "4");
        // Begin segment 4 is outside 1 to 3: the field shows its range and Begin Print is refused
        // with a toast.
        assertEquals("Range: 1 – 3", fieldError(R.id.fevBeginSegment));
        click(find(R.id.btnBeginPrint));
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());

        type(R.id.fevBeginSegment, "2");
        // End 1 before begin 2 is refused, with the same 1 to 3 range shown on the end field.
        type(R.id.fevEndSegment, "1");
        assertEquals("Range: 1 – 3", fieldError(R.id.fevEndSegment));
        click(find(R.id.btnBeginPrint));
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());

        type(R.id.fevEndSegment, "3");
        // Copies run from 1 to 99, so 100 is refused.
        type(R.id.fevSetNumber, "100");
        assertEquals("Range: 1 – 99", fieldError(R.id.fevSetNumber));
        click(find(R.id.btnBeginPrint));
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        type(R.id.fevSetNumber, "0");
        // A typed 0 is replaced with 1 in the field rather than flagged.
        assertEquals("1", field(R.id.fevSetNumber).getText().toString());
        assertTrue(printer.segments.isEmpty());
    }

    @Test
    public void theLengthsFollowTheRangeAndCopies() {
        double[] widths = new double[3];
        // Conversion of all three segments, used only to work out the expected lengths.
        List<PrintInfo> converted = EditSetExtKt.convertToPrintInfo(PrintConfigs.getEditSet(), 1, 3, PrintConfigs.createRenderConfig(), false);
        for (int i = 0; i < 3; i++) {
            // Pixel width divided by 12 gives millimetres, times the segment's repeat count.
            widths[i] = converted.get(i).getPrintSegmentList().get(0).calculateWidthInPx() / 12.0 * converted.get(i).getRepeatCount();
        }
        assertEquals(String.format("One set length: %.1f mm", widths[0] + widths[1] + widths[2]), text(R.id.tvOneSetLength));
        assertEquals(String.format("Total print length: %.1f mm", widths[0] + widths[1] + widths[2]), text(R.id.tvTotalLength));

        type(R.id.fevBeginSegment, "2");
        // The one-set length sums only the segments in range: from 2 to 3 it is widths[1] +
        // widths[2], and with 3 copies of segment 2 alone the total is widths[1] × 3.
        assertEquals(String.format("One set length: %.1f mm", widths[1] + widths[2]), text(R.id.tvOneSetLength));
        type(R.id.fevEndSegment, "2");
        type(R.id.fevSetNumber, "3");
        assertEquals(String.format("One set length: %.1f mm", widths[1]), text(R.id.tvOneSetLength));
        assertEquals(String.format("Total print length: %.1f mm", widths[1] * 3), text(R.id.tvTotalLength));

        // an emptied copies field leaves the total as it was
        type(R.id.fevSetNumber, "");
        assertEquals(String.format("Total print length: %.1f mm", widths[1] * 3), text(R.id.tvTotalLength));
    }

    // ---- helpers ----

    private BtService service() {
        // Read from the print screen's field, so the current screen must be a PrintFragment.
        return ((PrintFragment) screen()).bluetoothService;
    }

    /**
     * The screen scans on opening; the one printer found is connected 3 s after the scan stops, and
     * Print turns on once the printer has settled.
     */
    private void connect() throws InterruptedException {
        // scan results are recorded on an IO thread
        for (int i = 0; i < 200 && service().getScannedPrinterList().isEmpty(); i++) {
            // At most 200 × 10 ms = 2 s of real time, stopping once a printer is listed.
            Thread.sleep(10);
        }
        // Then up to 20 s of app time for the connection and for Begin Print to turn on.
        for (int i = 0; i < 200 && !find(R.id.btnBeginPrint).isEnabled(); i++) {
            idle(100);
        }
        assertTrue(printer.accepted);
        assertTrue(find(R.id.btnBeginPrint).isEnabled());
    }

    private View footerAdd() {
        ListView list = (ListView) find(R.id.lvEditListView);
        // The footer is the list's last child.
        View footer = list.getChildAt(list.getChildCount() - 1);
        return footer.findViewById(R.id.tvIndex);
    }

    private void typeSegment(String text) {
        ((EditText) find(R.id.etGlobalInput)).setText(text);
        idle(100);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private EditText field(int fieldId) {
        // The fev ids are containers; the editable text is their inner etFocusableEdit.
        return (EditText) find(fieldId).findViewById(R.id.etFocusableEdit);
    }

    private String fieldError(int fieldId) {
        CharSequence error = field(fieldId).getError();
        // null when the field has no error shown.
        return error == null ? null : error.toString();
    }

    private View dialogView(int id) {
        return printingDialog().findViewById(id);
    }

    /** The printer-error alert: the latest AlertDialog other than the printing dialog. */
    private AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs are walked in order, so the last match wins; the result is null if
            // only the printing dialog was shown.
            if (dialog instanceof AlertDialog && dialog != printingDialog()) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    private String alertMessage() {
        AlertDialog alert = alert();
        // Fails if the latest alert is no longer showing.
        assertTrue(alert.isShowing());
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    private void type(int fieldId, String text) {
        field(fieldId).setText(text);
        idle(100);
    }

    private void click(View view) {
        view.performClick();
        idle(100);
    }

    private View find(int id) {
        Dialog dialog = topDialog();
        // A dialog's view is preferred when both the dialog and the activity hold the id.
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    private Dialog printingDialog() {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PrintingDialog");
        // null unless the "PrintingDialog" fragment exists with a showing dialog; the test loops
        // use null to tell that the print has ended.
        return dialog != null && ((androidx.fragment.app.DialogFragment) dialog).getDialog() != null
                && ((androidx.fragment.app.DialogFragment) dialog).getDialog().isShowing()
                ? ((androidx.fragment.app.DialogFragment) dialog).getDialog() : null;
    }

    private String dialogText(int id) {
        return ((TextView) printingDialog().findViewById(id)).getText().toString();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Dialog topDialog() {
        return AppStart.Launch.topDialog();
    }

    private List<String> broadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).toList();
    }

    private static void idle(long millis) {
        // the app's background threads get real time to post back
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
