/*
 * Runs MyActivity under Robolectric and drives it from a text file of steps, printing a
 * transcript. Each step line is split by words and run by step. Built-in verbs such as tap, back,
 * pick or wait act on views, system services and the activity's lifecycle. Any other first word is
 * read as Class.method and invoked by reflection through call, type, instance and value. find,
 * roots and collect search the popup, the shown dialogs and the activity for views. report prints
 * only what changed since the previous report, using the counters, maps and flags kept as fields.
 */
package sh.Douluo.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sh.Douluo.com.main.MyActivity;

/**
 * The app's start. Robolectric is the host here, in place of the phone that runs Unity: this
 * launches MyActivity the way a phone would, then plays the steps file named by -Dsteps, one step
 * a line. After each step it idles the main looper and prints what came of it. Unity's messages
 * are printed by the UnityPlayer stand-in as they are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Prefixes tried in order by type. "AlbumPlugin" fails bare, then resolves as
     * sh.Douluo.com.main.AlbumPlugin, while a fully named class is found at once by the empty
     * prefix. A short name that exists in two packages resolves to the earlier one.
     */
    private static final String[] PACKAGES = {"", "sh.Douluo.com.main.", "sh.Douluo.com.tools.", "sh.Douluo.com.utils.",
            "sh.Douluo.com.utils.UpdateApp.", "sh.Douluo.com.data.", "com.alvinex.backgrounddownload."};

    private ActivityController<MyActivity> controller;
    /**
     * Last printed description of each dialog, keyed by the dialog object itself. It is set to ""
     * once its closing has been printed, so "closed" is printed only once.
     */
    private final Map<Dialog, String> dialogs = new IdentityHashMap<>();
    /**
     * Title and text of each notification id as seen at the last report, used to print only new,
     * changed or cancelled notifications.
     */
    private final Map<Integer, String> notifications = new java.util.HashMap<>();
    /**
     * The last permission request printed; it is compared by reference, so a new request for the
     * same permissions still prints.
     */
    private ShadowActivity.PermissionsRequest permissions;
    /**
     * toasts and logs count the entries already printed, so each toast and log entry is looked at
     * only once.
     */
    private int toasts;
    private int logs;
    private boolean finishing;
    /**
     * The last printed popup line, or "" when no popup was showing.
     */
    private String popup = "";

    @Test
    public void play() throws Exception {
        // Binding starts the service and hands its binder back, as the OS does.
        System.setProperty("robolectric.bindRealServices", "true");
        System.out.println("> launch");
        // setup takes the activity through create, start and resume and makes it visible, as a
        // launch from the home screen would.
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        report();
        String path = System.getProperty("steps", "");
        // Without -Dsteps only the launch is reported.
        if (path.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without a report.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing step prints its error and play goes on with the next line, still reporting
            // what the step changed. Reflection wraps what an invoked method throws in
            // InvocationTargetException, so the cause is printed instead.
            try {
                step(words(line));
            } catch (Exception e) {
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            report();
        }
    }

    private void step(List<String> w) throws Exception {
        Activity activity = controller.get();
        switch (w.get(0)) {
            case "tap":
                // tap name [n]: n picks among all matches, first by default. A view inside an
                // AdapterView is clicked through performItemClick with its position, so the list's
                // item-click listener fires instead of the view's own click.
                View view = find(w.get(1), w.size() > 2 ? Integer.parseInt(w.get(2)) : 0);
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                ((TextView) find(w.get(1), 0)).setText(w.size() > 2 ? w.get(2) : "");
                break;
            case "link":
                TextView text = (TextView) find(w.get(1), 0);
                Spanned spanned = (Spanned) text.getText();
                // link name i clicks the i-th ClickableSpan in the view's text. Text that is not
                // Spanned fails the cast, and an index past the spans throws.
                spanned.getSpans(0, spanned.length(), ClickableSpan.class)[Integer.parseInt(w.get(2))].onClick(text);
                break;
            case "back":
                // Back goes to the newest showing dialog if there is one, else to the activity. A
                // full press, down then up, is sent because back is handled on the up event after
                // a tracked down.
                Dialog top = topDialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (top != null) {
                        top.dispatchKeyEvent(key);
                    } else {
                        activity.dispatchKeyEvent(key);
                    }
                }
                break;
            case "network":
                // "network on" sets a connected Wi-Fi network; any other word leaves no active
                // network.
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                        "on".equals(w.get(1)) ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
                break;
            case "battery":
                // battery level state: for example "battery 15 charging" broadcasts level 15 out
                // of scale 100 with status charging; any word other than charging means
                // discharging.
                Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(w.get(1)))
                        .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, "charging".equals(w.get(2))
                                ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
                activity.sendBroadcast(battery);
                break;
            case "pick":
                // pick path|cancel answers the pending startActivityForResult, such as the one
                // from openAlbum. A path becomes a file: Uri in the result's data. If nothing is
                // pending, request is null and this throws.
                ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
                boolean cancel = "cancel".equals(w.get(1));
                shadowOf(activity).receiveResult(request.intent, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        cancel ? null : new Intent().setData(Uri.fromFile(new File(w.get(1)))));
                break;
            case "post":
                // post code [text]: posts a LoginEvent built from the text (empty if none) and the
                // code.
                com.eltator.mobile.eventbus.event.EventBus.getDefault().post(new com.eltator.gamesdk.eventbus.event.LoginEvent(
                        w.size() > 2 ? w.get(2) : "", Integer.parseInt(w.get(1))));
                break;
            case "home":
                // home stops the activity the way leaving the app does; resume restarts it and
                // brings it back to the front.
                controller.pause().stop();
                break;
            case "resume":
                controller.restart().resume();
                break;
            case "wait":
                // wait ms: idles the main looper every 20 ms of real time, so work posted from
                // background threads runs while the time passes.
                long end = System.currentTimeMillis() + Long.parseLong(w.get(1));
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                break;
            default:
                call(w);
        }
    }

    /** A Unity call: Class.method, then its arguments; a Context or Activity parameter gets MyActivity. */
    private void call(List<String> w) throws Exception {
        // For example "AlbumPlugin.openAlbum 3" splits into the class AlbumPlugin, the method
        // openAlbum and the argument list ["3"]. A first word with no dot fails at substring.
        String name = w.get(0);
        int dot = name.lastIndexOf('.');
        Class<?> type = type(name.substring(0, dot));
        List<String> args = w.subList(1, w.size());
        // getMethods lists public methods, inherited ones included. The first method whose name
        // matches and whose count of non-Context parameters equals the number of arguments is
        // used. Two overloads with the same count therefore resolve in whatever order getMethods
        // returns.
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int given = 0;
            for (Class<?> param : params) {
                // Context parameters are filled in, not counted, so setContext(Activity) is called
                // with no words after its name.
                given += Context.class.isAssignableFrom(param) ? 0 : 1;
            }
            if (!method.getName().equals(name.substring(dot + 1)) || given != args.size()) {
                continue;
            }
            Object[] values = new Object[params.length];
            for (int i = 0, a = 0; i < params.length; i++) {
                // a moves only over non-Context parameters, so step words fill the other
                // parameters left to right.
                values[i] = Context.class.isAssignableFrom(params[i]) ? controller.get() : value(params[i], args.get(a++));
            }
            // Static methods get no target; instance methods run on the object that instance
            // returns.
            Object target = java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : instance(type);
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                // Only non-void methods print their result, as "= " followed by the value, which
                // can be "= null".
                System.out.println("= " + result);
            }
            return;
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        for (String prefix : PACKAGES) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static Object instance(Class<?> type) throws Exception {
        // Tries a static no-argument getInstance, then GetInstance, then a public no-argument
        // constructor. An exception thrown inside a getter is passed on, not treated as a missing
        // getter.
        for (String getter : new String[]{"getInstance", "GetInstance"}) {
            try {
                return type.getMethod(getter).invoke(null);
            } catch (NoSuchMethodException e) {
                // try the next getter
            }
        }
        return type.getConstructor().newInstance();
    }

    /**
     * Parses the step word for int, long, boolean and float parameters, boxed or not.
     * Boolean.parseBoolean turns any word but "true", in any case, into false. Any other parameter
     * type gets the raw text, so a parameter that is not a String makes invoke throw.
     */
    private static Object value(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        }
        return text;
    }

    /** The n-th view with this id name, or else with this text, in the popup, the open dialogs (newest first), then the activity. */
    private View find(String name, int n) {
        Activity activity = controller.get();
        // The name is looked up as an app id first, then as a framework id such as an
        // AlertDialog's button ids. If neither exists, id stays 0 and collect matches visible
        // TextViews whose whole text equals the name, so "tap OK" finds a button labelled OK.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            collect(root, id, name, found);
        }
        // n counts across all roots in search order, so with two matches, #0 is the popup's or
        // newest dialog's view and #1 the next one.
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + (n > 0 ? " #" + n : ""));
        }
        return found.get(n);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Only the latest popup is searched, and only while it is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walked from the end so the most recently shown dialog comes first; dialogs that were
        // shown and have since closed are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                roots.add(shown.get(i).getWindow().getDecorView());
            }
        }
        // The activity comes last, so a dialog's view wins over an activity view with the same id
        // when n is 0.
        roots.add(controller.get().getWindow().getDecorView());
        return roots;
    }

    private static void collect(View view, int id, String text, List<View> found) {
        // A view that is not VISIBLE is skipped along with all its children, so hidden views can
        // never be found or tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((id != 0 && view.getId() == id)
                || (id == 0 && view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    private Dialog topDialog() {
        // Uses the same newest-first order as roots, so back goes to the dialog whose views find
        // would search first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Prints the log lines of the tags named by -Dlog, then the toasts, dialogs, popup, started intents, permission requests, notifications and a finishing activity since the last step. */
    private void report() {
        // Idling first lets work posted during the step run before its effects are read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        // With no -Dlog the list holds one empty tag, so only entries with an empty tag would be
        // printed.
        List<String> tags = java.util.Arrays.asList(System.getProperty("log", "").split(","));
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // The counter moves past every entry, printed or not, so a later change to -Dlog does not
        // reprint old entries.
        for (; logs < items.size(); logs++) {
            if (tags.contains(items.get(logs).tag)) {
                System.out.println("log " + items.get(logs).tag + ": " + items.get(logs).msg);
            }
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            // The toast's text is read by reflection from its shadow's "text" field.
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
        }
        // getShownDialogs keeps dialogs that have since closed. A closed dialog prints "closed"
        // once and is then stored as "", and a dialog shown again prints anew because its
        // description differs from "".
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String before = dialogs.get(dialog);
            if (!dialog.isShowing()) {
                if (before != null && !before.isEmpty()) {
                    System.out.println("closed: " + before);
                    dialogs.put(dialog, "");
                }
                continue;
            }
            String now = describe(dialog);
            if (!now.equals(before)) {
                System.out.println("dialog: " + now);
                dialogs.put(dialog, now);
            }
        }
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StringBuilder shownPopup = new StringBuilder();
        if (window != null && window.isShowing()) {
            texts(window.getContentView(), shownPopup.append("popup:"));
        }
        // The whole popup line is compared, so a popup whose text changes prints again, and "popup
        // closed" prints once when it disappears.
        if (!shownPopup.toString().equals(popup)) {
            popup = shownPopup.toString();
            System.out.println(popup.isEmpty() ? "popup closed" : popup);
        }
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so every started activity,
        // including the picker from openAlbum, is printed once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder line = new StringBuilder("intent: ").append(intent.getAction() == null ? "" : intent.getAction());
            if (intent.getComponent() != null) {
                line.append(' ').append(intent.getComponent().getClassName());
            }
            if (intent.getData() != null) {
                // The type is printed only when the intent also has data.
                line.append(' ').append(intent.getData()).append(intent.getType() == null ? "" : " " + intent.getType());
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    line.append(' ').append(key).append('=')
                            .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
                }
            }
            System.out.println(line);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != permissions) {
            permissions = request;
            System.out.println("permissions requested: " + String.join(", ", request.requestedPermissions));
        }
        // The flag makes "activity finishing" print once per run even though isFinishing stays
        // true.
        if (activity.isFinishing() && !finishing) {
            finishing = true;
            System.out.println("activity finishing: " + activity.getClass().getSimpleName());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<Integer, String> active = new java.util.HashMap<>();
        // A title or text that is missing prints as "null" in the "title / text" pair.
        for (android.service.notification.StatusBarNotification bar : manager.getActiveNotifications()) {
            Bundle extras = bar.getNotification().extras;
            active.put(bar.getId(), extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Map.Entry<Integer, String> entry : active.entrySet()) {
            if (!entry.getValue().equals(notifications.get(entry.getKey()))) {
                System.out.println("notification: " + entry.getValue());
            }
        }
        // One "notification cancelled" line is printed for each id seen last time that is no
        // longer active, before the map is replaced by the current set.
        for (Integer id : notifications.keySet()) {
            if (!active.containsKey(id)) {
                System.out.println("notification cancelled");
            }
        }
        notifications.clear();
        notifications.putAll(active);
    }

    private String describe(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // An AlertDialog is described as title / message followed by its visible buttons in
        // positive, neutral, negative order, for example "Update / New version [ OK Cancel ]".
        if (dialog instanceof AlertDialog) {
            ShadowAlertDialog alert = Shadow.extract(dialog);
            text.append(alert.getTitle()).append(" / ").append(alert.getMessage()).append(" [");
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                TextView button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    text.append(' ').append(button.getText());
                }
            }
            return text.append(" ]").toString();
        }
        // Other dialogs are prefixed by the class name of each DialogFragment that owns them, then
        // the texts of their views.
        for (Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                text.append(fragment.getClass().getSimpleName()).append(':');
            }
        }
        texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView textView = (TextView) view;
            // Text in password fields is written as asterisks instead of what was typed.
            boolean hidden = textView.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod;
            text.append(" | ").append(hidden ? "******" : textView.getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Splits a step into words; "double" or 'single' quotes keep spaces in one word. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        // Quotes only group when a word starts with one: `type name "a b"` gives type, name, a b,
        // but a"b c" gives a"b and c". An empty "" gives an empty word, and an unclosed quote
        // stays part of the word.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        return words;
    }
}
