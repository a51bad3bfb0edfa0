package com.jalvenex.tubeprinter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvenex.tubeprinter.service.JalvenexBTService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.PrintingStandInPrinter;
import updates.UpdateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches MainActivity with the Bluetooth and
 * location permissions granted, lets the main looper run, prints the texts of the views on screen and
 * writes a PNG of the window to target/start.png. Each new screen is printed as it shows.
 * Run: mvn -q test-compile exec:exec@start [-Dstart="command; command; ..."]
 * Commands, each run after the start and followed by the main looper running for 4 s of app time:
 * "click ID [N]" (N: the Nth view with that ID, from 1), "type ID TEXT" (sets an EditText's text, or that of the
 * first EditText inside the view, as in a FocusableEditView), "item ID N" (clicks row N of a list),
 * "button positive|negative" (of the dialog on top), "back", "show" (prints the screen now).
 * "scroll ID N" scrolls a list so that row N is at its top.
 * "update VERSION" takes effect before the launch, wherever it stands: the stand-in update server
 * (stubs/host/updates) serves VERSION as the latest and the splash's version check is pointed at it;
 * in its place in the list it only lets the main looper run.
 * "printer [VERSION]" also takes effect before the launch: the stand-in printer (stubs/host/standin)
 * is put in reach with firmware VERSION (default 2.2), for the print screen's scan to find.
 * IDs are the layouts' id names; a dialog on top is searched first.
 */
public final class AppStart {
    public static void main(String[] args) {
        // a system property, because Robolectric loads the test class again in its own class loader
        System.setProperty("start.commands", String.join(" ", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Launch {
        private Activity activity;
        private CharSequence lastToast;
        private Fragment lastScreen;

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            grantPermissions(app);
            hostService(app);
            String[] commands = System.getProperty("start.commands", "").split(";");
            for (String command : commands) {
                if (command.trim().startsWith("update ")) {
                    serveUpdates(app, command.trim().substring(7).trim());
                }
                String[] words = command.trim().split("\\s+");
                if (words[0].equals("printer")) {
                    new PrintingStandInPrinter(words.length > 1 ? words[1] : "2.2").putInReach();
                }
            }
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            for (String command : commands) {
                if (!command.trim().isEmpty()) {
                    run(command.trim());
                }
            }
            show();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: target/start.png");
        }

        private void run(String command) {
            System.out.println("> " + command);
            String[] words = command.split("\\s+", 3);
            switch (words[0]) {
                case "click":
                    (words.length > 2 ? findAll(words[1]).get(Integer.parseInt(words[2]) - 1) : find(words[1])).performClick();
                    break;
                case "type":
                    textField(find(words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "item": {
                    AdapterView<?> list = (AdapterView<?>) find(words[1]);
                    int position = Integer.parseInt(words[2]);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                    break;
                }
                case "scroll":
                    ((android.widget.AbsListView) find(words[1])).setSelection(Integer.parseInt(words[2]));
                    break;
                case "button":
                    ((AlertDialog) topDialog()).getButton("positive".equals(words[1]) ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
                    break;
                case "back":
                    ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                    break;
                case "show":
                    show();
                    break;
                case "update":
                case "printer":
                    break;
                default:
                    throw new IllegalArgumentException("unknown start command: " + command);
            }
            settle();
        }

        private View find(String idName) {
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            Dialog dialog = topDialog();
            View view = dialog != null ? dialog.findViewById(id) : null;
            if (view == null) {
                view = activity.findViewById(id);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + idName + " on screen");
            }
            return view;
        }

        /** The views with that ID, in layout order: those of a dialog on top, then the activity's. */
        private java.util.List<View> findAll(String idName) {
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            java.util.List<View> views = new java.util.ArrayList<>();
            Dialog dialog = topDialog();
            if (dialog != null) {
                collect(dialog.getWindow().getDecorView(), id, views);
            }
            collect(activity.getWindow().getDecorView(), id, views);
            return views;
        }

        /** The view if it shows text, or the first EditText inside it. */
        private static TextView textField(View view) {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView field = textField(((ViewGroup) view).getChildAt(i));
                    if (field instanceof android.widget.EditText) {
                        return field;
                    }
                }
            }
            return view instanceof TextView ? (TextView) view : null;
        }

        private static void collect(View view, int id, java.util.List<View> views) {
            if (view.getId() == id) {
                views.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), id, views);
                }
            }
        }

        /** Answers the app's request to turn Bluetooth on, if one is pending, as a user who allows it. */
        static void answerBluetoothRequest(Activity activity) {
            ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
            if (request != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(request.intent.getAction())) {
                shadowOf(activity).getNextStartedActivityForResult();
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
            }
        }

        static Dialog topDialog() {
            Dialog top = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    top = dialog;
                }
            }
            return top;
        }

        /**
         * Runs the main looper for 4 s of app time, leaving the app's background threads time to post back.
         * A request to turn Bluetooth on is answered as a user who allows it.
         */
        private void settle() {
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
                if (screen != null && screen != lastScreen && screen.getView() != null) {
                    lastScreen = screen;
                    show();
                }
                answerBluetoothRequest(activity);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        private void show() {
            System.out.println("Screen " + (lastScreen != null ? lastScreen.getClass().getSimpleName() : activity.getClass().getSimpleName()) + ":");
            print(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog:");
                    print(dialog.getWindow().getDecorView());
                }
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) {
                System.out.println("Toast: " + toast);
                lastToast = toast;
            }
        }

        static void grantPermissions(Application app) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        }

        /**
         * Starts the stand-in update server serving version (null: answering 500), points the code's
         * update hosts at it (system property jalvenex.updateHost) and gives the active network the
         * internet capability, so the splash's version check goes to it. Clear the property after use.
         */
        static UpdateServer serveUpdates(Application app, String version) throws IOException {
            UpdateServer server = new UpdateServer(version);
            System.setProperty("jalvenex.updateHost", server.url());
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
            return server;
        }

        /** Lets Robolectric hand the real JalvenexBTService's binder to bindService, as Android does. */
        static void hostService(Application app) {
            JalvenexBTService service = Robolectric.setupService(JalvenexBTService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JalvenexBTService.class),
                    service.onBind(new Intent(app, JalvenexBTService.class)));
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + idName(view) + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }

        private static String idName(View view) {
            try {
                return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
