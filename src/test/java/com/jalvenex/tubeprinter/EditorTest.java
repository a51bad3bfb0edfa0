/*
 * Drives the app under Robolectric from MainActivity's start to the EditFragment, then edits
 * through its input field, list rows, row menu and strip, and checks the EditSet held statically
 * in PrintConfigs and what the rows show. Each test calls start(), which reuses AppStart.Launch's
 * permission grant, service hosting and Bluetooth answer, and runs the main looper until the
 * editor is resumed. Every driving helper ends in settle(), so work the app posts has landed
 * before the next assertion. Row lookups go through list(), which forces a measure and layout so
 * the ListView has children; segment index i is list row i + 1 because row 0 is the header.
 */
package com.jalvenex.tubeprinter;

import android.app.AlertDialog;
import android.app.Application;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.persist.LastRunFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.splash.EditFragment;
import app.text.ScriptSpan;
import btservice.PrintConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor, reached from the app's start: typing, the segment menu, the strip, lastRun.etb and the row messages. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Set by start(); kept so a test can pause, stop and destroy the same activity before starting
     * a fresh one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Found by the tag "EditFragment"; null until start() reaches it.
     */
    private EditFragment editor;

    @Before
    public void setUp() {
        // static app state outlives a test in Robolectric's class loader
        PrintConfigs.setEditSet(null);
        // One test sets this to 'D'; it is put back so characters typed in other tests get the '-'
        // marks their assertions expect.
        EditFragment.fillChar = '-';
        LastRunFile.lastSaveTime = 0;
    }

    @Test
    public void typedTextAndASuperscriptRunLandInTwoSegments() {
        start();
        type("AB");
        // The superscript is picked from the super/subscript panel and confirmed with btnOk; the
        // '2' typed next carries it, then the panel is switched back to normal before 'C'.
        click(R.id.tvTitleSuperSubscripts);
        click(R.id.tvSuperscripts);
        click(R.id.btnOk);
        type("2");
        click(R.id.tvTitleSuperSubscripts);
        click(R.id.tvNormal);
        click(R.id.btnOk);
        type("C");
        // Before a second segment exists, exactly one ScriptSpan starts at 2, so the 'C' typed
        // after going back to normal lies outside it.
        ScriptSpan[] spans = editor.etGlobalInput.getText().getSpans(0, 4, ScriptSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, editor.etGlobalInput.getText().getSpanStart(spans[0]));

        // The footer row's tvIndex adds a segment and, as the pointer of 1 checked below shows,
        // makes it the pointed one, so "XY" lands there.
        click(footerAdd());
        type("XY");

        List<Segment> segments = editSet().getSegment();
        assertEquals(2, segments.size());
        assertEquals("AB2C", segments.get(0).getTextContext());
        // One mark per character: "AB2C" gives "--U-", with 'U' at index 2 where the superscript
        // '2' sits.
        assertEquals("--U-", segments.get(0).getTextAttribute());
        assertEquals("XY", segments.get(1).getTextContext());
        assertEquals("--", segments.get(1).getTextAttribute());
        assertEquals(1, editSet().getPointToReedit());
        // The row shows the segment as Spanned text with the same span, covering only index 2 to
        // 3.
        Spanned shown = (Spanned) rowText(0, R.id.tvDisplay);
        assertEquals("AB2C", shown.toString());
        ScriptSpan[] shownSpans = shown.getSpans(0, 4, ScriptSpan.class);
        assertEquals(1, shownSpans.length);
        assertEquals(2, shown.getSpanStart(shownSpans[0]));
        assertEquals(3, shown.getSpanEnd(shownSpans[0]));

        // a superscript prints in the smaller font, so it is measured as narrow as a subscript
        double superscript = width(segments.get(0));
        // The first width is taken with the 'U' mark, the second after swapping it for 'D' in
        // place; they must be equal to the last bit.
        segments.get(0).setTextAttribute("--D-");
        assertEquals(width(segments.get(0)), superscript, 0.0);
    }

    @Test
    public void deletingTextKeepsTheSerialNumberModeWhileItsMarkIsLeft() {
        start();
        type("AB1");
        Segment segment = editSet().getPointedSegment();
        // The 'N' on the last character, with continuous mode 2 and the range 1 to 3, is the
        // serial-number mark the test name speaks of.
        segment.setTextAttribute("--N");
        segment.setContinuousMode(2);
        segment.setContinueBegin("1");
        segment.setContinueEnd("3");
        // a new line and the deletion of text before the mark keep one attribute per character
        editor.etGlobalInput.getText().insert(1, "\n");
        editor.etGlobalInput.getText().delete(0, 1);
        settle();
        // The newline takes no mark: "A\nB1" loses its 'A', leaving "\nB1" with "-N", one mark per
        // non-newline character, split into two lines.
        assertEquals("\nB1", segment.getTextContext());
        assertEquals("-N", segment.getTextAttribute());
        assertEquals(2, segment.getLine().size());
        assertEquals(2, segment.getContinuousMode());

        // Removes the '1', the only character marked 'N', so the mark string drops to "-" and the
        // mode falls back to 0.
        editor.etGlobalInput.getText().delete(2, 3);
        settle();
        assertEquals("-", segment.getTextAttribute());
        assertEquals(0, segment.getContinuousMode());
    }

    @Test
    public void theRowMenuAddsAndDeletesSegments() {
        start();
        type("A");
        click(footerAdd());
        type("B");
        click(footerAdd());
        type("C");

        menu(1, 0); // add before B
        assertEquals(texts("A", "", "B", "C"), texts());
        // The added empty segment becomes the pointed one, so the input field is emptied to show
        // it.
        assertEquals(1, editSet().getPointToReedit());
        assertEquals("", editor.etGlobalInput.getText().toString());

        menu(3, 2); // add after C, the last
        assertEquals(texts("A", "", "B", "C", ""), texts());
        assertEquals(4, editSet().getPointToReedit());

        menu(2, 1); // delete B, below the pointer: the pointer stays on its segment
        assertEquals(texts("A", "", "C", ""), texts());
        // The pointer was 4, on the last empty segment; deleting index 2 moves that segment to
        // index 3, and the pointer follows it.
        assertEquals(3, editSet().getPointToReedit());

        clickRow(0);
        menu(0, 1); // delete the pointed first segment: the pointer stays at 0
        assertEquals(texts("", "C", ""), texts());
        assertEquals(0, editSet().getPointToReedit());
        // The pointed row is the one whose tvIndex is selected.
        assertTrue(row(0).findViewById(R.id.tvIndex).isSelected());

        menu(1, 3); // delete all
        assertEquals(texts(""), texts());
        // Deleting all still leaves one empty segment, and the total is shown zero-padded to three
        // digits.
        assertEquals("001", text(R.id.tvSegTotal));
    }

    @Test
    public void theStripShowsThePointedSegment() {
        start();
        type("A");
        click(footerAdd());
        type("B");
        Segment second = editSet().getSegment().get(1);
        // Fields are set directly on the model; only the clickRow below makes the strip read them.
        second.setSegmentLength(35.0);
        second.setMaterialUnit(5);
        second.getLine().get(0).setCharStringFontSize(3);

        clickRow(1);
        // 35.0 is shown as "35.0", the material unit 5 as "005" and the two segments as "002".
        assertEquals("35.0", text(R.id.tvSegLength));
        assertEquals("3", text(R.id.tvTextSize));
        assertEquals("005", text(R.id.tvRepeatCount));
        assertEquals("002", text(R.id.tvSegTotal));
        assertEquals("B", editor.etGlobalInput.getText().toString());

        clickRow(0);
        // Segment A keeps its defaults, so length and size both show the "auto" string and the
        // repeat count "001".
        assertEquals(editor.getString(R.string.auto), text(R.id.tvSegLength));
        assertEquals(editor.getString(R.string.auto), text(R.id.tvTextSize));
        assertEquals("001", text(R.id.tvRepeatCount));
        assertEquals("A", editor.etGlobalInput.getText().toString());
    }

    @Test
    public void anEditSurvivesARestartThroughLastRun() throws Exception {
        start();
        type("HI");
        EditFragment.fillChar = 'D';
        type("2");
        // Pausing starts the write of lastRun.etb, polled below for up to 100 rounds of 50 ms,
        // about 5 s, until the file holds "HI2".
        controller.pause();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lastRun.etb");
        for (int i = 0; i < 100 && !(file.exists() && read(file).contains("HI2")); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(file).contains("HI2"));
        controller.stop().destroy();

        // The static edit set and fillChar are cleared, so the second start can only get "HI2" and
        // its "--D" marks back from the file.
        PrintConfigs.setEditSet(null);
        EditFragment.fillChar = '-';
        start();
        assertEquals("HI2", editor.etGlobalInput.getText().toString());
        assertEquals("--D", editSet().getPointedSegment().getTextAttribute());
        assertEquals("HI2", rowText(0, R.id.tvDisplay).toString());
    }

    @Test
    public void rowsShowLengthHeightAndEmptyMessages() {
        start();
        Segment segment = editSet().getPointedSegment();
        segment.setSegmentLength(10.0);
        // Sixteen letters in a segment of length 10, too many to fit at the smallest size.
        type("ABCDEFGHIJKLMNOP");
        // at the auto size (0) the width at the smallest size is told, and printing is blocked
        assertLengthError();
        // At the auto size the entry is TRUE; after the size is fixed at 4 the same message shows
        // but the entry is FALSE.
        assertEquals(Boolean.TRUE, EditFragment.lengthErrors.get(0));

        segment.getLine().get(0).setCharStringFontSize(4);
        // Rebinds the rows so row 0 is measured again with the new size.
        editor.getAdapter().notifyDataSetChanged();
        settle();
        assertLengthError();
        assertEquals(Boolean.FALSE, EditFragment.lengthErrors.get(0));

        // Leaves "AB", which fits: the message is empty and row 0's fitting size is above 1.
        editor.etGlobalInput.getText().delete(2, 16);
        settle();
        assertEquals("", rowText(0, R.id.tvErrorMsg).toString());
        assertTrue(EditFragment.fittingFontSizes.get(0) > 1);

        segment.getLine().get(0).setCharStringFontSize(7);
        editor.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(editor.getString(R.string.heightError), rowText(0, R.id.tvErrorMsg).toString());

        // an empty segment is told at a fixed size; at the auto size (0) its row stays blank
        segment.getLine().get(0).setCharStringFontSize(4);
        editor.etGlobalInput.getText().clear();
        settle();
        assertEquals(editor.getString(R.string.segmentEmpty), rowText(0, R.id.tvErrorMsg).toString());
    }

    @Test
    public void rowsBindWithoutAPrintConfigurationOrLines() {
        start();
        type("AB");
        Segment segment = editSet().getPointedSegment();
        segment.getLine().get(0).setCharStringFontSize(4);
        // no material of this size: nothing can be measured, and the sizes stay as they were
        editSet().setMaterialSize(-1);
        editor.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(4, segment.getLine().get(0).getCharStringFontSize());

        segment.getLine().clear();
        editor.getAdapter().notifyDataSetChanged();
        settle();
        assertEquals("AB", rowText(0, R.id.tvDisplay).toString());
    }

    /**
     * Measured against the current edit set with a render configuration freshly made by
     * PrintConfigs.
     */
    private static double width(Segment segment) {
        return segment.getSegmentWidthInMM(editSet(), PrintConfigs.createRenderConfig());
    }

    private void assertLengthError() {
        String error = rowText(0, R.id.tvErrorMsg).toString();
        // The whole message must match, and the reported width must exceed the segment's 10 mm.
        Matcher m = Pattern.compile("Too long: ([0-9.]+) mm").matcher(error);
        assertTrue(error, m.matches());
        assertTrue(error, Double.parseDouble(m.group(1)) > 10.0);
    }

    // --- driving the app

    private void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.Launch.grantPermissions(app);
        AppStart.Launch.hostService(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        editor = null;
        // Up to 100 rounds of half a second of app time each; a pending Bluetooth enable request
        // is answered in each round, as in AppStart.
        for (int i = 0; i < 100 && (editor == null || !editor.isResumed()); i++) {
            settle();
            AppStart.Launch.answerBluetoothRequest(controller.get());
            editor = (EditFragment) controller.get().getSupportFragmentManager().findFragmentByTag("EditFragment");
        }
        assertNotNull("the editor is not reached", editor);
        assertTrue(editor.isResumed());
    }

    /** Types like a keyboard: one character at a time at the cursor, the end. */
    private void type(String text) {
        EditText input = editor.etGlobalInput;
        for (char c : text.toCharArray()) {
            // A negative selection end means no cursor, and the character is then appended at the
            // end.
            input.getText().insert(input.getSelectionEnd() < 0 ? input.length() : input.getSelectionEnd(), String.valueOf(c));
        }
        settle();
    }

    private void settle() {
        // Five steps of 100 ms of app time, half a second in all; the short real sleep gives the
        // app's background threads time to post back.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void click(int id) {
        click(controller.get().findViewById(id));
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    private View footerAdd() {
        ListView list = list();
        // The footer is the list's last child; this holds only while every row fits in the
        // laid-out height.
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvIndex);
    }

    private ListView list() {
        ListView list = controller.get().findViewById(R.id.lvEditListView);
        // A fixed 480 by 4000 layout gives the list children at all, and room for every row of
        // these tests without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row of segment index (the header is list row 0). */
    private View row(int index) {
        ListView list = list();
        // Shifted by the first visible position; with no scrolling, segment 0 is child 1.
        return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
    }

    private CharSequence rowText(int index, int id) {
        return ((TextView) row(index).findViewById(id)).getText();
    }

    private void clickRow(int index) {
        ListView list = list();
        // Position and id are both the list row, one past the segment index.
        list.performItemClick(row(index), index + 1, index + 1);
        settle();
    }

    /** Touches the index of segment row, then picks item of its menu. */
    private void menu(int row, int item) {
        View index = row(row).findViewById(R.id.viewIndex);
        long now = SystemClock.uptimeMillis();
        // A touch down at (10, 10) on the row's viewIndex opens the row menu.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Item 3 being "delete all" confirms the dialog on top is the row menu before its item is
        // clicked.
        assertEquals(editor.getString(R.string.delete_all_segment), dialog.getListView().getAdapter().getItem(3));
        shadowOf(dialog).clickOnItem(item);
        settle();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static EditSet editSet() {
        return PrintConfigs.getEditSet();
    }

    private static String texts(String... texts) {
        // Joined with '|' so an empty segment still shows as an empty place between bars.
        return String.join("|", texts);
    }

    private static String texts() {
        List<String> all = new ArrayList<>();
        for (Segment segment : editSet().getSegment()) {
            all.add(segment.getTextContext());
        }
        return String.join("|", all);
    }

    private static String read(File file) throws Exception {
        // Returns "" for a missing file, so the polling loop can read before the file is written.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
