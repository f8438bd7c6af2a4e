/*
 * The start example: runs the game as a user would on our Android host. Robolectric creates and
 * resumes the real lszj activity, with the stand-in servers on 127.0.0.1, and this class plays the
 * engine's part, no more: it takes the user's actions from the system property "play" (separated
 * by ';'), calls JniTestHelper's engine-facing methods as the native engine would, presses the
 * dialogs' buttons, and prints what the game shows: dialogs, toasts and tips, and what it hands
 * to the engine (pay results among them).
 *
 * Actions: buy <item> <price in cents> | name | code | zhengba | exit | paymode |
 *          type <text> (into the dialog's field) | press <button label> | pause | resume
 * The SIM is the system property "imsi" (a China Mobile one by default; empty: none).
 * Run: mvn -B -q test -Dtest=PlayGame -Dplay="buy 1 200;name;type Tom42;press 确定"
 */
package com.beltenex.lszj_fkmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import standin.AccountServer;
import standin.GameServer;
import standin.StoreServer;

/**
 * The Robolectric runner, together with the Engine shadow, makes JniTestHelper's natives append to
 * Engine.calls instead of needing a native library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.class)
public class PlayGame {
    /**
     * engineSeen, toastsSeen and dialogsSeen count how many entries of each list show has already
     * printed, so that each entry is printed once.
     */
    private int engineSeen;
    private int toastsSeen;
    private int dialogsSeen;
    /**
     * These are the non-DecorView windows found at the previous show. Comparing them with the
     * current ones tells which windows appeared and which went away.
     */
    private List<View> windows = new ArrayList<View>();

    @Test
    public void play() throws Exception {
        // The servers and the URL system properties are set up before buildActivity, so they are
        // in place when the activity's lifecycle runs.
        StoreServer store = StoreServer.shared();
        store.registerApp("CHANNEL_APP_ID", "CHANNEL_CP_ID");
        store.addTab("html|" + store.url("/forum.html"), "Forum", "forum");
        AccountServer.start().signIn("player");
        GameServer game = new GameServer();
        System.setProperty("game.server.url", game.url());
        System.setProperty("game.payconfig.url", game.url());
        System.setProperty("game.iplookup.url", game.url() + "/ip");
        System.setProperty("pay.locate.url", game.url() + "/locate?ip=");

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // This subscriber id is used when the "imsi" property is unset. An empty property gives an
        // empty id.
        shadowOf(tm).setSubscriberId(System.getProperty("imsi", "460001234567890"));
        say("start the game");
        // setup() takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        ActivityController<lszj> controller = Robolectric.buildActivity(lszj.class).setup();
        settle();
        // This default script runs when the "play" property is unset. Actions are split on ';'.
        for (String action : System.getProperty("play", "buy 1 200;name;type Tom42;press 确定;code;type BM2014K3ZP;press 确定;pause;resume;exit;press 确认").split(";")) {
            action = action.trim();
            // Empty pieces, from ";;" or a trailing ';', are skipped.
            if (action.length() == 0) {
                continue;
            }
            say(action);
            // The split happens only at the first space, so "type Tom 42" keeps "Tom 42" as the
            // text to type.
            String[] w = action.split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            if (w[0].equals("buy")) {
                // "buy 1 200" becomes sendSms(1, 200). A missing price throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
                // and either one ends the test.
                String[] a = arg.split(" ");
                Engine.call("sendSms", Integer.parseInt(a[0]), Integer.parseInt(a[1]));
            } else if (w[0].equals("name")) {
                Engine.call("inputName");
            } else if (w[0].equals("code")) {
                Engine.call("ShowExchange");
            } else if (w[0].equals("zhengba")) {
                Engine.call("EnterZhengBa");
            } else if (w[0].equals("exit")) {
                Engine.call("showTipDialog", "", "");
            } else if (w[0].equals("paymode")) {
                Engine.call("sendMsgToHandler", 200);
            } else if (w[0].equals("type")) {
                // The text goes into the first EditText found depth-first in the latest dialog. If
                // there is no dialog or no field, this throws a NullPointerException.
                firstEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(arg);
            } else if (w[0].equals("press")) {
                press(ShadowDialog.getLatestDialog(), arg);
            } else if (w[0].equals("pause")) {
                controller.pause();
            } else if (w[0].equals("resume")) {
                controller.resume();
            } else {
                System.out.println("  (unknown action)");
            }
            // Settling after every action prints what that action caused right under its ">
            // action" line.
            settle();
        }
        say("leave the game");
        // The teardown runs through the lifecycle first, and is then settled so that what the
        // shutdown shows is still printed, before the game server stops.
        controller.pause().stop().destroy();
        settle();
        game.stop();
    }

    private static void say(String action) {
        System.out.println("> " + action);
    }

    /** Lets the game's threads and the main looper run until nothing new shows for a while. */
    private void settle() throws InterruptedException {
        // The loop ends after a run of quiet rounds of 100 ms each. Any new output resets quiet to
        // 0, and the loop's ++ then makes it 1, so after the last output only 9 rounds remain,
        // about 0.9 s. If something new keeps showing, the loop never ends.
        for (int quiet = 0; quiet < 10; quiet++) {
            Thread.sleep(100);
            // The sleep gives background threads time to work. idle() then runs the main-looper
            // tasks that are due by now, including handler messages those threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (show()) {
                quiet = 0;
            }
        }
    }

    private boolean show() {
        boolean any = false;
        while (engineSeen < Engine.calls.size()) {
            System.out.println("  engine <- " + Engine.calls.get(engineSeen++));
            any = true;
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toastsSeen < toasts.size()) {
            // The toast text is read by reflection from the shadow's "text" field.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen++)), "text"));
            any = true;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        while (dialogsSeen < dialogs.size()) {
            Dialog d = dialogs.get(dialogsSeen++);
            StringBuilder text = new StringBuilder("  dialog:");
            // For an AlertDialog the line shows its title, its message (empty when null) and each
            // visible button with a non-empty label, as <label>.
            if (d instanceof AlertDialog) {
                CharSequence title = shadowOf((AlertDialog) d).getTitle();
                CharSequence message = shadowOf((AlertDialog) d).getMessage();
                text.append(" [").append(title).append("] ").append(message == null ? "" : message);
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button b = ((AlertDialog) d).getButton(which);
                    if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0) {
                        text.append(" <").append(b.getText()).append(">");
                    }
                }
            } else if (d instanceof ProgressDialog) {
                text.append(" (progress) ").append(shadowOf(d).getTitle());
            } else {
                // Any other dialog is shown as its class name followed by the texts found in its
                // views.
                text.append(" ").append(d.getClass().getSimpleName()).append(texts(d.getWindow().getDecorView()));
            }
            System.out.println(text);
            any = true;
        }
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> now = new ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (!v.getClass().getName().endsWith("DecorView")) { // activities and dialogs show above
                now.add(v);
            }
        }
        // Windows are compared with List.contains, which for views means the same object. Each
        // window is therefore reported once when it appears and once when it goes, because windows
        // is replaced by now afterwards.
        for (View v : now) {
            if (!windows.contains(v)) {
                System.out.println("  window shown: " + v.getClass().getSimpleName() + texts(v));
                any = true;
            }
        }
        for (View v : windows) {
            if (!now.contains(v)) {
                System.out.println("  window gone: " + v.getClass().getSimpleName());
                any = true;
            }
        }
        windows = now;
        return any;
    }

    private static String texts(View v) {
        // Button and EditText extend TextView, so they must be tested before the plain TextView
        // case. Labels and field contents appear in angle brackets. For example, a layout with a
        // TextView "Name" and a Button "OK" gives " Name <OK>".
        if (v instanceof Button || v instanceof EditText) {
            return " <" + ((TextView) v).getText() + ">";
        }
        if (v instanceof TextView) {
            return " " + ((TextView) v).getText();
        }
        StringBuilder s = new StringBuilder();
        // Groups add their children's texts depth-first in child order. Any view that is neither a
        // TextView nor a group contributes an empty string.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /**
     * This searches depth-first in child order and returns the first match, or null when the tree
     * has no EditText.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * The label must equal a button's text exactly. The positive, negative and neutral buttons are
     * tried in that order and the first match is clicked. Any dialog that is not an AlertDialog
     * always ends in the "no button" message.
     */
    private static void press(Dialog d, String label) {
        if (d instanceof AlertDialog) {
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = ((AlertDialog) d).getButton(which);
                if (b != null && label.equals(b.getText().toString())) {
                    b.performClick();
                    return;
                }
            }
        }
        System.out.println("  (no button " + label + ")");
    }
}
