/*
 * Robolectric tests that launch MainActivity and follow its start-up from the splash. Each test
 * first seeds what the start reads: a lastRun.etb file, a saved language preference, or an update
 * server from AppStart.Launch that answers with a version or, given null, fails. Then start()
 * builds the activity and pumps the main looper until a test-specific condition holds. setUp
 * grants permissions and resets static state so tests don't leak into each other, and tearDown
 * stops any server. Checks read the resumed editor, the latest dialog, toasts and the splash's
 * version text.
 */
package com.jalvenex.tubeprinter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalvenex.tubeprinter.model.data.materials.MaterialConfigs;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.splash.EditFragment;
import app.splash.SplashFragment;
import btservice.ConversionsKt;
import btservice.PrintConfigs;
import updates.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: saved language, Bluetooth and version checks, the last edit set, then the editor. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * activity and splash are set only by start(), so editor() and splashText() need start() to
     * have run; server stays null in tests that serve no updates, which tearDown checks for.
     */
    private Application app;
    private Activity activity;
    private SplashFragment splash;
    private UpdateServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStart.Launch.grantPermissions(app);
        AppStart.Launch.hostService(app);
        // static state that outlives a test in Robolectric's class loader
        PrintConfigs.setEditSet(null);
        SplashFragment.Companion.setLanguageApplied(false);
    }

    @After
    public void tearDown() {
        // Runs after every test, including ones that served nothing; clearing a property that was
        // never set does nothing.
        System.clearProperty("jalvenex.updateHost");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startReachesTheEditorWithTheLastEditSet() throws Exception {
        EditSet saved = new EditSet();
        saved.setMaterial(MaterialConfigs.Label._9.getMtValue());
        saved.setMaterialSize(MaterialConfigs.Label._9.getMsValue());
        saved.getSegment().get(0).setTextContext("AB12");
        saved.getSegment().get(0).setTextAttribute("----");
        // The saved set is stored as Gson JSON in the app's private files under the name the
        // splash is expected to load.
        try (FileOutputStream out = app.openFileOutput("lastRun.etb", Context.MODE_PRIVATE)) {
            out.write(new Gson().toJson(saved).getBytes(StandardCharsets.UTF_8));
        }
        // The test expects this version to lead straight to the editor, while the dialog test
        // serves the later 1.0.260101.0000.
        server = AppStart.Launch.serveUpdates(app, "1.0.250106.1616");

        start(() -> editor() != null);

        EditFragment editor = editor();
        // Text "AB12" in the first segment must come back as the editor's global input, proving
        // the file was read.
        assertEquals("AB12", editor.etGlobalInput.getText().toString());
        assertEquals(ConversionsKt.displayName(MaterialConfigs.Label._9, app.getResources()), editor.btnMaterial.getText().toString());
    }

    @Test
    public void withoutALastRunTheEditorStartsFromANewEditSet() {
        start(() -> editor() != null);

        // setUp set the edit set to null, so a value equal to new EditSet() shows that the start
        // created a fresh one.
        assertEquals(new EditSet(), PrintConfigs.getEditSet());
    }

    @Test
    public void savedLanguageIsAppliedAtStart() {
        // commit() writes synchronously, so the value is stored before the activity reads it; 3 is
        // expected to select simplified Chinese.
        app.getSharedPreferences("jalvenex_settings", Context.MODE_PRIVATE).edit().putInt("language", 3).commit();

        // The condition is true at once, so the loop never runs and only setup() has happened: the
        // locale must already be applied by then.
        start(() -> true);

        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void newerVersionShowsTheDialogWhoseOkOpensTheReleasePage() throws Exception {
        server = AppStart.Launch.serveUpdates(app, "1.0.260101.0000");

        start(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.new_version), message.getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the started intent and finishing state can be checked.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/service/release/last_version_E.html", opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failingServerShowsTheConnectionErrorAndGoesOn() throws Exception {
        // Passing null gives a server whose version check fails.
        server = AppStart.Launch.serveUpdates(app, null);

        start(() -> editor() != null);

        assertEquals(app.getString(R.string.server_connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(splashText().endsWith("\n" + app.getString(R.string.server_connection_error)));
    }

    @Test
    public void withoutNetworkTheVersionCheckIsSkipped() {
        // No update server is started, and the test expects the check to be skipped with the
        // network-unavailable toast.
        start(() -> editor() != null);

        assertEquals(app.getString(R.string.network_unavailable_message), ShadowToast.getTextOfLatestToast());
        assertTrue(splashText().endsWith("\nNo Network. Version check failed."));
    }

    /**
     * Starts MainActivity and runs its main looper until done holds (failing after 20 s), answering
     * a request to turn Bluetooth on as a user who allows it.
     */
    private void start(BooleanSupplier done) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash = (SplashFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("SplashFragment");
        // The deadline is wall-clock time: each pass advances the looper by 100 ms, answers any
        // Bluetooth prompt, then sleeps 10 ms so work on other threads can progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppStart.Launch.answerBluetoothRequest(activity);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Re-checked after the loop so a timeout fails here with a message instead of in a later
        // assertion.
        assertTrue("the start did not get there in 20 s", done.getAsBoolean());
    }

    private EditFragment editor() {
        Fragment fragment = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("EditFragment");
        // Only a resumed editor counts, so waiting stops once it is fully shown, not merely added.
        return fragment instanceof EditFragment && fragment.isResumed() ? (EditFragment) fragment : null;
    }

    /** The splash's version text, also after the editor replaced the splash. */
    private String splashText() {
        // Reads the splash kept by start(), which still holds its view after the editor replaced
        // it.
        return splash.versionText.getText().toString();
    }
}
