package com.lorririx.device;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's stand-in for {@code ./start}: runs the app under Robolectric as a phone would (the
 * manifest's Application, then the launcher activity or the one named by -n), plays the steps and
 * prints the screen after each. Arguments come in the system property "phone.args".
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private Device device;
    private int toastsShown;
    private int broadcastsSeen;
    private final List<String> events = new ArrayList<>();
    /** What is in front while the app is not: the home screen or another app; null when the app is. */
    private String outside;
    /** For each activity on the stack, what was in front before the app brought it up. */
    private final java.util.Map<Activity, String> returnTo = new java.util.HashMap<>();
    /** Activities started for a result: the request code and the activity that waits for it. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    private final java.util.Set<Activity> finishedInCreate = new java.util.HashSet<>();
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> services = new java.util.HashMap<>();

    public static void main(String[] args) {
        System.setProperty("phone.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            Throwable e = failure.getException();
            System.out.println("stopped: " + e);
            while (e.getCause() != null) {
                e = e.getCause();
            }
            for (StackTraceElement frame : e.getStackTrace()) {
                if (!frame.getClassName().startsWith("android.") && !frame.getClassName().startsWith("org.robolectric")
                        && !frame.getClassName().matches("(java|jdk|sun|org.junit|com.android.internal|com.lorririx.device)\\..*")) {
                    System.out.println("  at " + frame);
                    break;
                }
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String joined = System.getProperty("phone.args", "");
        List<String> args = new ArrayList<>(joined.isEmpty() ? List.of() : Arrays.asList(joined.split("\u0001")));
        app = RuntimeEnvironment.getApplication();
        device = new Device(app);
        String activity = null;
        while (!args.isEmpty() && args.get(0).startsWith("-")) {
            String flag = args.remove(0);
            if (flag.equals("--device")) {
                java.nio.file.Path file = Paths.get(args.remove(0));
                device.base = file.toAbsolutePath().getParent().toFile();
                device.apply(Files.readAllLines(file));
            } else if (flag.equals("-n")) {
                activity = args.remove(0);
            } else {
                throw new IllegalArgumentException("unknown option " + flag);
            }
        }
        Intent start;
        if (activity != null && hasLaunchEntry(activity)) {
            // The screen's own entry, as the app opens it: it picks the screen to show.
            Class.forName(activity).getMethod("launch", android.content.Context.class).invoke(null, app);
            settle();
            print("start");
            start = null;
        } else if (activity != null) {
            start = new Intent().setClassName(app, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            start = launcherIntent();
        }
        if (start != null) {
            launch(start);
            settle();
            print("start");
        }
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            String label = step;
            switch (step) {
                case "back":
                    back();
                    break;
                case "home":
                    home();
                    break;
                case "open":
                    String pkg = args.get(++i);
                    label += " " + pkg;
                    if (current() != null && outside == null) {
                        current().pause().stop();
                    }
                    if (pkg.equals(app.getPackageName()) && current() == null) {
                        // the app is closed: the phone's launcher starts it
                        launch(launcherIntent());
                        break;
                    }
                    outside = pkg;
                    device.open(pkg);
                    // the phone goes on for a second, as it would while the other app opens
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    break;
                case "plug":
                    String level = args.get(++i);
                    label += " " + level;
                    device.battery(Integer.parseInt(level), true);
                    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
                    break;
                case "unplug":
                    device.battery(50, false);
                    app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
                    break;
                case "alarms":
                    // the time of each alarm the app has set comes: it goes off
                    org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
                    for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                        alarms.fireAlarm(alarm);
                    }
                    break;
                case "call":
                    String state = args.get(++i);
                    label += " " + state;
                    device.call(state);
                    break;
                case "type":
                    String field = args.get(++i);
                    String text = args.get(++i);
                    label += " " + field + " " + text;
                    View input = find(root(), field, false);
                    if (!(input instanceof TextView)) {
                        throw new IllegalStateException("no visible text field '" + field + "'");
                    }
                    ((TextView) input).setText(text);
                    break;
                case "scroll":
                    // a swipe up over the list: it moves one screen of its own height
                    String list = args.get(++i);
                    label += " " + list;
                    View scrolled = find(root(), list, false);
                    if (scrolled instanceof android.widget.AbsListView) {
                        ((android.widget.AbsListView) scrolled).scrollListBy(scrolled.getHeight());
                    } else if (scrolled != null) {
                        scrolled.scrollBy(0, scrolled.getHeight());
                    }
                    break;
                case "wait":
                    String seconds = args.get(++i);
                    label += " " + seconds;
                    // the app's background threads run in real time, so the phone's clock keeps pace with them
                    for (long ms = (long) (Double.parseDouble(seconds) * 1000); ms > 0; ms -= 50) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms)));
                    }
                    break;
                default:
                    tap(step);
            }
            settle();
            print(label);
        }
    }

    private Intent launcherIntent() {
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(start, 0);
        return start.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static boolean hasLaunchEntry(String activity) {
        try {
            return java.lang.reflect.Modifier.isStatic(Class.forName(activity)
                    .getMethod("launch", android.content.Context.class).getModifiers());
        } catch (Exception e) {
            return false;
        }
    }

    private ActivityController<? extends Activity> current() {
        return stack.peek();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        boolean previousInFront = outside == null && current() != null && !current().get().isFinishing();
        if (previousInFront) {
            current().pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(cls, intent);
            // as on a phone, back finishes an activity that has another of the app's below it
            shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
            controller.create();
            // as on a phone, an activity that finishes in onCreate is never started
            if (controller.get().isFinishing()) {
                finishedInCreate.add(controller.get());
            } else {
                controller.start().postCreate(null).resume().visible();
                // the phone's usage stats record that the app came to the front
                device.open(app.getPackageName());
            }
        } catch (RuntimeException e) {
            throw new IllegalStateException("opening " + cls.getName() + " " + intent.getExtras(), e);
        }
        ActivityController<? extends Activity> previous = current();
        stack.push(controller);
        returnTo.put(controller.get(), outside);
        outside = null;
        if (previousInFront) {
            previous.stop();
        }
    }

    /** Draws the screen for half a second of frames, as the phone does, so scrolls and drawers settle. */
    private void drawFrames() {
        if (current() == null) {
            return;
        }
        View decor = current().get().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs what the app has started until nothing new is left: activities, services, finishes. */
    private void settle() throws Exception {
        drawFrames();
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowApplication shadowApp = shadowOf(app);
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                ComponentName own = ownActivity(next);
                Object[] request = null;
                if (current() != null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                            shadowOf(current().get()).peekNextStartedActivityForResult();
                    if (forResult != null && forResult.intent.filterEquals(next)) {
                        shadowOf(current().get()).getNextStartedActivityForResult();
                        request = forResult.requestCode >= 0 ? new Object[]{forResult.requestCode, current().get()} : null;
                    }
                }
                if (own != null) {
                    launch(new Intent(next).setComponent(own));
                    if (request != null) {
                        resultTo.put(current().get(), request);
                    }
                } else {
                    events.add("started outside the app: " + next.getAction() + " " + next.getDataString() + " " + next.getComponent());
                }
                continue;
            }
            Intent service = shadowApp.getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            if (current() != null && current().get().isFinishing()) {
                finishCurrent();
                continue;
            }
            return;
        }
    }

    private ComponentName ownActivity(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        ActivityInfo ai = info.activityInfo;
        return ai.packageName.equals(app.getPackageName()) ? new ComponentName(ai.packageName, ai.name) : null;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            events.add("service outside the app: " + intent);
            return;
        }
        // as on a phone, a service runs once: a later start is handed to the running one
        org.robolectric.android.controller.ServiceController<? extends Service> running = services.get(component.getClassName());
        if (running != null) {
            running.withIntent(intent).startCommand(0, 1);
            return;
        }
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
        services.put(cls.getName(), Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        events.add("service started: " + cls.getName());
    }

    private void finishCurrent() {
        ActivityController<? extends Activity> done = stack.pop();
        if (outside == null && !finishedInCreate.remove(done.get())) {
            done.pause().stop();
        }
        done.destroy();
        outside = returnTo.remove(done.get());
        Object[] request = resultTo.remove(done.get());
        if (request != null) {
            shadowOf((Activity) request[1]).callOnActivityResult((Integer) request[0],
                    shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        }
        if (outside == null && current() != null) {
            current().restart().resume();
            device.open(app.getPackageName());
        }
    }

    private void back() {
        Activity activity = current().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Robolectric's back marks the activity finishing past its own finish(); a phone calls it
        if (activity.isFinishing()) {
            shadowOf(activity).resetIsFinishing();
            activity.finish();
        }
    }

    private void home() {
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        if (current() != null && outside == null) {
            current().pause().stop();
        }
        outside = "the home screen";
        device.open("com.android.launcher3");
    }

    /** The window in front: a dialog that shows over the activity, else the activity. */
    private View root() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        return outside != null || current() == null ? null : current().get().getWindow().getDecorView();
    }

    /** The app's floating windows, added through the window manager (not an activity's, dialog's or popup's). */
    private List<View> floatingWindows() {
        List<View> windows = new ArrayList<>();
        Object wm = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) wm).getViews()) {
            // a window of no width (a screen-size probe) shows nothing and takes no touch
            if (!view.getClass().getName().endsWith("DecorView") && view.isShown() && view.getWidth() > 0) {
                windows.add(view);
            }
        }
        return windows;
    }

    private void tap(String target) {
        View root = root();
        View view = root == null ? null : find(root, target, true);
        if (view == null && root != null) {
            view = find(root, target, false);
        }
        List<View> windows = floatingWindows();
        for (int i = windows.size() - 1; view == null && i >= 0; i--) {
            view = find(windows.get(i), target, true);
            if (view == null) {
                view = find(windows.get(i), target, false);
            }
            if (view != null) {
                // a floating window takes a finger's touch where the view is: at its middle, or
                // for a container at its corner, where its children are not
                int[] at = new int[2];
                view.getLocationInWindow(at);
                boolean container = view instanceof ViewGroup;
                float x = at[0] + (container ? 1 : view.getWidth() / 2f);
                float y = at[1] + (container ? 1 : view.getHeight() / 2f);
                long now = android.os.SystemClock.uptimeMillis();
                windows.get(i).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                windows.get(i).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        if (view == null) {
            throw new IllegalStateException("no visible view with id or text '" + target + "'");
        }
        // A touch goes to the nearest clickable view, or to the row of a list the view is in.
        View row = view;
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
            row = view;
        }
        view.performClick();
    }

    private View find(View view, String target, boolean clickableOnly) {
        if (!view.isShown()) {
            return null;
        }
        if ((!clickableOnly || view.isClickable()) && (target.equals(idName(view))
                || (view instanceof TextView && target.contentEquals(((TextView) view).getText())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target, clickableOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void print(String step) {
        System.out.println("== after " + step);
        if (outside != null) {
            System.out.println("in front: " + outside + " (outside the app)");
        } else if (current() == null) {
            System.out.println("activity: none (the app is closed)");
        } else {
            Activity activity = current().get();
            System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            printViews(activity.getWindow().getDecorView(), "  ");
            View front = root();
            if (front != activity.getWindow().getDecorView()) {
                System.out.println("over it:");
                printViews(front, "  ");
            }
        }
        for (View window : floatingWindows()) {
            System.out.println("window: " + window.getClass().getName());
            printViews(window, "  ");
        }
        for (String event : events) {
            System.out.println(event);
        }
        events.clear();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            System.out.println("broadcast: " + broadcasts.get(broadcastsSeen) + " " + broadcasts.get(broadcastsSeen).getExtras());
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** The resource an image view shows, 0 when none or not from a resource. */
    private static int drawableRes(View view) {
        if (!(view instanceof android.widget.ImageView)) {
            return 0;
        }
        android.graphics.drawable.Drawable drawable = ((android.widget.ImageView) view).getDrawable();
        try {
            return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void printViews(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        boolean leaf = !(view instanceof ViewGroup);
        if (id != null || leaf) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            int drawableRes = drawableRes(view);
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            } else if (drawableRes > 0) {
                line.append(" [").append(view.getResources().getResourceEntryName(drawableRes)).append(']');
            } else if (view.getContentDescription() != null) {
                line.append(" (").append(view.getContentDescription()).append(')');
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + (id != null ? "  " : ""));
            }
        }
    }
}
