/*
 * Drives the function list and its settings screens and checks what they write into the edit set.
 * setUp starts the activity, builds an EditSet of three segments with the middle one pointed, puts
 * it in PrintConfigs and shows the editor. Tests open the list with btnSetting, click rows by
 * position with the constants below, choose an option or type a value, and press OK, Cancel or
 * Back. The results are then read from the EditSet, from the static fillChar, from shared
 * preferences, and from the list adapter's subtitles and row views. tearDown puts back the static
 * state and the default locale that the tests change.
 */
package com.jalvenex.tubeprinter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Line;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.device.FunctionItem;
import app.settings.LanguageSettingsFragment;
import app.splash.EditFragment;
import app.splash.FunctionSettingFragment;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The function list and its settings screens, driven as a user does: from the editor's btnSetting
 * (or the editor's setting strip), a row, an option or a typed value, then OK, Cancel or Back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    // function list rows
    private static final int SEG_LENGTH = 0, TEXT_SIZE = 1, TEXT_WIDTH = 2, SUPER_SUB = 3, CONTI_NUMBER = 4,
            REPEAT_COUNT = 5, ALIGNMENT = 6, REPEAT_METHOD = 7, END_METHOD = 8, TEXT_SPACING = 9,
            LINE_SPACING = 10, STYLE_69 = 11, LANGUAGE = 12;

    /**
     * Positions in lvFunctionListView; open passes them as both position and id, so they must
     * follow the adapter's order.
     */
    private FragmentActivity activity;
    private EditSet editSet;
    /**
     * Saved so tearDown can restore the default locale after the language test.
     */
    private Locale systemLocale;

    @Before
    public void setUp() {
        systemLocale = Locale.getDefault();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.Launch.grantPermissions(app);
        AppStart.Launch.hostService(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // three segments, the middle one pointed; its text "ab\ncd" has the cursor after the line break
        editSet = new EditSet();
        // A new EditSet already has one segment, so two more make three, matching
        // setNumberSegment(3).
        editSet.getSegment().add(new Segment());
        editSet.getSegment().add(new Segment());
        Segment pointed = editSet.getSegment().get(1);
        // The attribute has one mark per character other than the line break: "ab" and "cd" give
        // "----".
        pointed.setTextContext("ab\ncd");
        pointed.setTextAttribute("----");
        // A second line for the second text line.
        pointed.getLine().add(new Line());
        editSet.setNumberSegment(3);
        // Zero-based, so index 1 is the middle segment.
        editSet.setPointToReedit(1);
        PrintConfigs.setEditSet(editSet);
        PrintNavigator navigator = (PrintNavigator) ((MainActivity) activity).navigatorLazy.getValue();
        navigator.showEditFragment();
        settle();
    }

    @After
    public void tearDown() {
        // Static fields outlive a test in Robolectric's class loader and are set back to what the
        // checks expect.
        EditFragment.fillChar = '-';
        LanguageSettingsFragment.language = 0;
        app.splash.SplashFragment.Companion.setLanguageApplied(false);
        Locale.setDefault(systemLocale);
    }

    @Test
    public void optionScreensWriteTheirFieldOfThePointedSegmentAndItsSubtitle() {
        click(R.id.btnSetting);
        choose(ALIGNMENT, R.id.tvRight);
        choose(REPEAT_METHOD, R.id.tvSequence);
        choose(END_METHOD, R.id.tvDashLine);
        choose(STYLE_69, R.id.tvDot);
        choose(SUPER_SUB, R.id.tvSubscripts);
        choose(TEXT_SIZE, R.id.tvSize3);
        choose(TEXT_SPACING, R.id.tv05);
        choose(LINE_SPACING, R.id.tv075);
        choose(TEXT_WIDTH, R.id.tvWiden);

        assertEquals(2, editSet.getAlignment());
        // Right is stored as alignment 2, Sequence as direct mode 1, Dash line as end method 2,
        // and Dot as 2.
        assertEquals(1, editSet.getDirectMode());
        assertEquals(2, editSet.getEndMethod());
        assertEquals(2, editSet.getCharString69());
        // Subscript is kept in the editor's static fillChar, not in the set.
        assertEquals('D', EditFragment.fillChar);
        Segment pointed = editSet.getSegment().get(1);
        for (Line line : pointed.getLine()) {
            assertEquals(3, line.getCharStringFontSize());
            // Spacings are stored at 12 per mm: 0.5 mm is 6 and 0.75 mm is 9.
            assertEquals(6, line.getCharStringLetterSpace());
            assertEquals(2, line.getCharStringCharWidth());
        }
        assertEquals(9, pointed.getLineSpace());
        // the other segments keep their values
        Line other = editSet.getSegment().get(0).getLine().get(0);
        // The first segment keeps the defaults: font 0, letter space 3, char width 1, and the
        // third segment keeps line space 3.
        assertEquals(Arrays.asList(0, 3, 1, 3), Arrays.asList(other.getCharStringFontSize(), other.getCharStringLetterSpace(),
                other.getCharStringCharWidth(), editSet.getSegment().get(2).getLineSpace()));
        assertEquals(Arrays.asList("Subscript", "#3", "Widen", "0.5 mm", "0.75 mm", "Right", "Sequence", "Dash line", "Dot"),
                Arrays.asList(subtitle(SUPER_SUB), subtitle(TEXT_SIZE), subtitle(TEXT_WIDTH), subtitle(TEXT_SPACING),
                        subtitle(LINE_SPACING), subtitle(ALIGNMENT), subtitle(REPEAT_METHOD), subtitle(END_METHOD), subtitle(STYLE_69)));
    }

    @Test
    public void repeatCountRefusesOutOfRangeAndWritesThePointedSegment() {
        click(R.id.btnSetting);
        open(REPEAT_COUNT);
        // Each refused value keeps the screen open and leaves the pointed segment at its default
        // of 1.
        for (String refused : new String[]{"0", "1000", "-3"}) {
            type(R.id.etFocusableEdit, refused);
            click(R.id.btnOk);
            assertEquals("RepeatCountFragment", screen().getClass().getSimpleName());
            assertEquals(1, editSet.getSegment().get(1).getMaterialUnit());
        }
        type(R.id.etFocusableEdit, "999");
        click(R.id.btnOk);
        // 999 is the largest accepted value, and only the pointed segment takes it.
        assertEquals(Arrays.asList(1, 999, 1), materialUnits());
        assertEquals("999", subtitle(REPEAT_COUNT));
    }

    @Test
    public void segmentLengthRefusesOutOfRangeAndWritesDesignatedOrAuto() {
        click(R.id.btnSetting);
        open(SEG_LENGTH);
        click(R.id.tvDesignated);
        // 4.9 and 300.1 fall just outside the accepted lengths and "x" is not a number; each keeps
        // the screen open and the length null.
        for (String refused : new String[]{"4.9", "300.1", "x"}) {
            type(R.id.etSegLength, refused);
            click(R.id.btnOk);
            assertEquals("SegmentLengthFragment", screen().getClass().getSimpleName());
            assertEquals(null, editSet.getSegment().get(1).getSegmentLength());
        }
        type(R.id.etSegLength, "12.5");
        click(R.id.btnOk);
        assertEquals(Arrays.asList(null, 12.5, null), segmentLengths());
        assertEquals("12.5mm", subtitle(SEG_LENGTH));

        open(SEG_LENGTH);
        // Reopening the screen shows the stored length.
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.etSegLength)).getText().toString());
        click(R.id.tvAuto);
        click(R.id.btnOk);
        // Auto stores null.
        assertEquals(null, editSet.getSegment().get(1).getSegmentLength());
        assertEquals("Auto", subtitle(SEG_LENGTH));
    }

    @Test
    public void continuousNumberInHexadecimalWritesItsRangeAndTheNMarkAtTheCursor() {
        EditText input = activity.findViewById(R.id.etGlobalInput);
        // Puts the cursor in the middle segment's text just after the line break.
        input.setSelection(3); // "ab\n|cd"
        click(R.id.btnSetting);
        open(CONTI_NUMBER);
        click(R.id.ivRight); // decimal -> hexadecimal
        assertEquals("Hexadecimal", text(R.id.tvBase));
        assertEquals("Range: 0 – FFFF", text(R.id.tvRange));
        // "G" is not a hexadecimal digit, so OK is refused.
        type(R.id.fevBegin, "G");
        click(R.id.btnOk);
        type(R.id.fevBegin, "B");
        type(R.id.fevEnd, "FF");
        // An interval of 0 is refused, and nothing is written to the segment.
        type(R.id.fevInterval, "0");
        click(R.id.btnOk);
        assertEquals("ContinuousNumberFragment", screen().getClass().getSimpleName());
        assertEquals(0, editSet.getSegment().get(1).getContinuousMode());

        type(R.id.fevInterval, "2");
        click(R.id.btnOk);
        Segment pointed = editSet.getSegment().get(1);
        assertEquals(Arrays.asList(3, "B", "FF", 2), Arrays.asList(pointed.getContinuousMode(), pointed.getContinueBegin(),
                pointed.getContinueEnd(), pointed.getContinueInterval()));
        // N goes in at the cursor in both strings; in the attribute it lands at index 2, since the
        // line break has no mark.
        assertEquals("--N--", pointed.getTextAttribute());
        assertEquals("ab\nNcd", pointed.getTextContext());
        assertEquals(0, editSet.getSegment().get(0).getContinuousMode());
        assertEquals("Hexadecimal B–FF, step 2", subtitle(CONTI_NUMBER));
    }

    @Test
    public void sameSettingWritesAllSegments() {
        click(R.id.btnSetting);
        open(REPEAT_COUNT);
        // Ticked before the value is entered, so OK writes every segment.
        click(R.id.cbSameSetting);
        type(R.id.etFocusableEdit, "7");
        click(R.id.btnOk);
        open(SEG_LENGTH);
        click(R.id.cbSameSetting);
        click(R.id.tvDesignated);
        type(R.id.etSegLength, "30.0");
        click(R.id.btnOk);
        // Each pair is a row and the option chosen on it.
        for (int[] screen : new int[][]{{TEXT_SIZE, R.id.tvSize5}, {TEXT_WIDTH, R.id.tvTighten}, {TEXT_SPACING, R.id.tv0}, {LINE_SPACING, R.id.tv05}}) {
            open(screen[0]);
            click(R.id.cbSameSetting);
            click(screen[1]);
            click(R.id.btnOk);
        }
        assertEquals(Arrays.asList(7, 7, 7), materialUnits());
        assertEquals(Arrays.asList(30.0, 30.0, 30.0), segmentLengths());
        for (Segment segment : editSet.getSegment()) {
            // 0.5 mm line spacing is 6; Tighten is char width 0 and spacing 0 is letter space 0.
            assertEquals(6, segment.getLineSpace());
            for (Line line : segment.getLine()) {
                assertEquals(Arrays.asList(5, 0, 0), Arrays.asList(line.getCharStringFontSize(), line.getCharStringCharWidth(), line.getCharStringLetterSpace()));
            }
        }
    }

    @Test
    public void cancelAndBackWriteNothing() {
        // The set's string form before any screen opens, compared with its form after all the
        // cancels.
        String before = editSet.toString();
        click(R.id.btnSetting);
        open(ALIGNMENT);
        click(R.id.tvLeft);
        click(R.id.btnCancel);
        // Cancel returns to the function list, not to the editor.
        assertEquals("FunctionSettingFragment", screen().getClass().getSimpleName());
        open(REPEAT_COUNT);
        type(R.id.etFocusableEdit, "5");
        click(R.id.btnBack);
        open(CONTI_NUMBER);
        click(R.id.btnCancel);
        open(SUPER_SUB);
        click(R.id.tvSuperscripts);
        click(R.id.btnCancel);
        assertEquals(before, editSet.toString());
        assertEquals('-', EditFragment.fillChar);
    }

    @Test
    public void settingStripOpensTheSameScreensAndShowsTheNewValue() {
        // A strip title opens the setting screen straight from the editor, and OK returns there.
        click(R.id.tvTitleRepeatCount);
        assertEquals("RepeatCountFragment", screen().getClass().getSimpleName());
        type(R.id.etFocusableEdit, "12");
        click(R.id.btnOk);
        assertEquals("EditFragment", screen().getClass().getSimpleName());
        assertEquals(12, editSet.getSegment().get(1).getMaterialUnit());
        click(R.id.tvTitleTextSize);
        click(R.id.tvSize6);
        click(R.id.btnOk);
        // The strip shows the repeat count padded to three digits.
        assertEquals(Arrays.asList("012", "6"), Arrays.asList(text(R.id.tvRepeatCount), text(R.id.tvTextSize)));
    }

    @Test
    public void chosenLanguageChangesTheStringsShownAfterOk() {
        click(R.id.btnSetting);
        open(LANGUAGE);
        // The language screen reuses the spacing screens' option ids; the second option is stored
        // as language 2.
        click(R.id.tv05); // Traditional Chinese
        click(R.id.btnOk);
        assertEquals(2, activity.getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE).getInt("language", 0));
        assertEquals("繁體中文", subtitle(LANGUAGE));
        assertEquals("語言", rowTitle(LANGUAGE));
        assertEquals("段長", rowTitle(SEG_LENGTH));

        open(LANGUAGE);
        click(R.id.tv075); // Simplified Chinese
        click(R.id.btnOk);
        assertEquals("语言", rowTitle(LANGUAGE));
        // Back to the editor, whose strip titles now show the last chosen language.
        click(R.id.btnBack);
        assertEquals("字体大小", text(R.id.tvTitleTextSize));
    }

    private void choose(int row, int option) {
        open(row);
        click(option);
        click(R.id.btnOk);
    }

    /** Clicks a row of the function list on screen. */
    private void open(int row) {
        ListView list = activity.findViewById(R.id.lvFunctionListView);
        // No item view is passed; position and id are both the row number.
        list.performItemClick(null, row, row);
        settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Sets the text of an EditText, or of a FocusableEditView's field. */
    private void type(int id, String text) {
        View view = activity.findViewById(id);
        // The fev ids are containers holding an etFocusableEdit, while plain EditTexts are used as
        // they are.
        EditText field = view instanceof EditText ? (EditText) view : view.findViewById(R.id.etFocusableEdit);
        field.setText(text);
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String subtitle(int row) {
        FunctionSettingFragment list = (FunctionSettingFragment) screen();
        // Read from the adapter's item, so the current screen must be the function list.
        return ((FunctionItem) list.functionListAdapter.items.get(row)).subTitle;
    }

    private String rowTitle(int row) {
        ListView list = activity.findViewById(R.id.lvFunctionListView);
        // A new row view built by the adapter, so it shows the current strings even for a row off
        // screen.
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(R.id.tvTitle)).getText().toString();
    }

    private java.util.List<Integer> materialUnits() {
        java.util.List<Integer> units = new java.util.ArrayList<>();
        for (Segment segment : editSet.getSegment()) {
            units.add(segment.getMaterialUnit());
        }
        return units;
    }

    private java.util.List<Double> segmentLengths() {
        java.util.List<Double> lengths = new java.util.ArrayList<>();
        for (Segment segment : editSet.getSegment()) {
            lengths.add(segment.getSegmentLength());
        }
        return lengths;
    }

    private static void settle() {
        // 10 passes of 100 ms, 1 s of app time, with short real sleeps for background threads.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
