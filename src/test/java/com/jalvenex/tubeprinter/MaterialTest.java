/*
 * Drives the main activity under Robolectric to check the material picker, both through its
 * screens and through the conversion that feeds the printer. Each UI test calls openEditor first:
 * it builds a fresh activity, puts an EditSet into PrintConfigs and shows the editor. After that,
 * click and dialogButton act on the current screen and settle the main looper, so the next lookup
 * sees the result. Results are read back from PrintConfigs' edit set, the set object the test
 * made, and the fragment held in R.id.container. The print-height test skips the UI and reads font
 * size and y of each char string that convertToPrintInfo produces.
 */
package com.jalvenex.tubeprinter;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.jalvenex.tubeprinter.model.data.print.CharString;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.EditSetExtKt;
import com.jalvenex.tubeprinter.model.data.savefile.PrintInfo;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.splash.EditFragment;
import app.splash.MaterialSettingFragment;
import btservice.PrintConfigs;
import btservice.PrintNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The material picker: opened from the editor, its confirmation, and the print height it gives. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    private Application app;
    /**
     * Assigned only by openEditor, so click, dialogButton and shown fail with NullPointerException
     * in a test that has not opened the editor.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions, the hosted service and an enabled adapter are all in place before any
        // activity is built in a test.
        AppStart.Launch.grantPermissions(app);
        AppStart.Launch.hostService(app);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void label9ChosenFromTheEditorReachesTheEditSetAndTheEditor() {
        // A new EditSet holds material 0 with size 2, as the cancel case of the next test shows,
        // so picking Label 9 is a change and brings up the confirmation answered below.
        openEditor(new EditSet());
        click(R.id.btnMaterial);
        click(R.id.tvLabel9);
        click(R.id.btnCheck);
        dialogButton(Dialog.BUTTON_POSITIVE);

        // Label 9 mm is kept as material 1, size 1, and the editor's button text follows it.
        assertEquals(1, PrintConfigs.getEditSet().getMaterial());
        assertEquals(1, PrintConfigs.getEditSet().getMaterialSize());
        assertTrue(shown() instanceof EditFragment);
        assertEquals("Label 9 mm", ((TextView) activity.findViewById(R.id.btnMaterial)).getText().toString());
    }

    @Test
    public void changingTheMaterialAsksFirstAndResetsOnlyOnOk() {
        EditSet set = new EditSet();
        // Text "A" with a one-character attribute, so the test can check after OK that the
        // material reset keeps the segment text.
        set.getSegment().get(0).setTextContext("A");
        set.getSegment().get(0).setTextAttribute("-");
        openEditor(set);

        // the same material goes straight back, unasked
        click(R.id.btnMaterial);
        // Confirming the material already set shows no dialog and goes straight back to the
        // editor.
        click(R.id.btnCheck);
        assertNull(topDialog());
        assertTrue(shown() instanceof EditFragment);

        click(R.id.btnMaterial);
        // Plate 10 differs from the default material 0, so Check asks first.
        click(R.id.tvPlate10);
        click(R.id.btnCheck);
        assertEquals(app.getString(R.string.alert_message_material_change),
                ((TextView) topDialog().findViewById(android.R.id.message)).getText().toString());
        // Cancel leaves all three fields at the new set's defaults (0, 2, 1) and stays on the
        // picker.
        dialogButton(Dialog.BUTTON_NEGATIVE);
        assertEquals(0, set.getMaterial());
        assertEquals(2, set.getMaterialSize());
        assertEquals(1, set.getEndMethod());
        assertTrue(shown() instanceof MaterialSettingFragment);

        // OK stores Plate 10 as material 2, size 2, resets the end method from 1 to 0, and returns
        // to the editor.
        click(R.id.btnCheck);
        dialogButton(Dialog.BUTTON_POSITIVE);
        assertEquals(2, set.getMaterial());
        assertEquals(2, set.getMaterialSize());
        assertEquals(0, set.getEndMethod());
        assertEquals("A", set.getSegment().get(0).getTextContext());
        assertTrue(shown() instanceof EditFragment);
    }

    @Test
    public void theMaterialsPrintHeightReachesTheSegmentsPrintData() {
        // Done once, before the three conversions below.
        PrintConfigs.loadFontFileInfo(app);
        // Label 9 mm: 84 px tall from 30 px, so the auto font is 7 (64 px), centred at 30 + 10
        assertEquals(Collections.singletonList("7@40"), printedChars(1, 1, 0));
        // Label 6 mm: 48 px tall from 48 px, so the auto font is 6 (48 px)
        assertEquals(Collections.singletonList("6@48"), printedChars(1, 0, 0));
        // font 4 (32 px) on label 9 mm is centred in its 84 px: 30 + 26
        assertEquals(Collections.singletonList("4@56"), printedChars(1, 1, 4));
    }

    /** Converts a one-segment set "A" as the printer link does; gives each char string's font@y. */
    private static List<String> printedChars(int mt, int ms, int fontSize) {
        // y is centred as top + (label height − font height) / 2: Label 9 auto gives 30 + (84 −
        // 64) / 2 = 40, and font 4 gives 30 + (84 − 32) / 2 = 56.
        Segment segment = new Segment();
        segment.setTextContext("A");
        segment.setTextAttribute("-");
        // A font size of 0 is the auto case in the test above, where the font is picked from the
        // label height.
        segment.getLine().get(0).setCharStringFontSize(fontSize);
        EditSet set = new EditSet();
        set.setMaterial(mt);
        set.setMaterialSize(ms);
        set.setSegment(new ArrayList<>(Collections.singletonList(segment)));
        // Also made PrintConfigs' edit set, the same place the UI tests read it from, before the
        // render config is created from PrintConfigs.
        PrintConfigs.setEditSet(set);
        // Arguments 1 and 1 give the range segment 1 to 1, the same form PrintingTest uses for
        // segments 1 to 2.
        List<PrintInfo> infos = EditSetExtKt.convertToPrintInfo(set, 1, 1, PrintConfigs.createRenderConfig(), true);
        List<String> chars = new ArrayList<>();
        // One segment with one line of text "A" yields one print info, and the test expects a
        // single char string in its first block.
        for (CharString cs : infos.get(0).getPrintSegmentList().get(0).getSegmentBlock().get(0).getCharString()) {
            chars.add(cs.getCharStringFontSize() + "@" + cs.getCharStringOnY());
        }
        return chars;
    }

    /** Starts the app, lets the start finish, then shows the editor on the given edit set. */
    private void openEditor(EditSet set) {
        // A new activity each call; setup() takes it through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Set after the start has settled and before the editor is shown, so the editor opens on
        // this set.
        PrintConfigs.setEditSet(set);
        ((PrintNavigator) activity.navigatorLazy.getValue()).showEditFragment();
        settle();
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        // An id not on the current screen gives null here, and the click fails with
        // NullPointerException.
        view.performClick();
        settle();
    }

    private void dialogButton(int which) {
        ((AlertDialog) topDialog()).getButton(which).performClick();
        settle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Dialog topDialog() {
        return AppStart.Launch.topDialog();
    }

    /** Runs the main looper for 4 s of app time, with short pauses for the app's background threads. */
    private static void settle() {
        // 40 passes of 100 ms each; the short real sleeps let background threads post their work
        // before the next pass.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared.
                Thread.currentThread().interrupt();
            }
        }
    }
}
