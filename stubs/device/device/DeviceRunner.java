// Stand-in for the phone: Robolectric (Android SDK 35 in this JVM) is the device, with the theme
// store stand-in beside it. It launches the app's launcher activity as a launcher would, answers
// the storage permission request as a device would, follows each activity the app starts or
// finishes, and lets a person use the app by typed actions read from standard input, printing the
// visible screen after each:
//   tap TEXT        tap the view that shows TEXT
//   item N          tap item N (from 0) of the list on screen
//   type TEXT       put TEXT in the text field ("type" alone empties it)
//   swipe left|right, pull (drag down: refresh), more (drag up: scroll on, at the bottom load more)
//   back, wait, quit
// Its static helpers are the device's part that the tests use too.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import store.ThemeStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceRunner {

    /** The sound the result pages play on refresh; the device's media player knows it. */
    public static final String RINGTONE = "https://downsc.chinaz.net/files/download/sound1/201211/2251.wav";

    private static ShadowActivity.PermissionsRequest lastAnswered;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;

    public static void main(String[] args) {
        for (Failure failure : JUnitCore.runClasses(DeviceRunner.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /** Starts the store and makes the ringtone known to the media player. */
    public static void prepare() throws IOException {
        ThemeStore.start();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RINGTONE), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Answers the activity's last permission request, all granted; false if it asked for none. */
    public static boolean answerPermissions(Activity activity) {
        // A device shows the request to the user, who may refuse it. Here every requested
        // permission is granted to the application at once, and onRequestPermissionsResult gets
        // all results as PERMISSION_GRANTED. A given request object is answered only once, tracked
        // through lastAnswered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            return false;
        }
        lastAnswered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The next activity the app started: one of its pages or a browser (VIEW); the device's own
     *  permission prompts are passed over. Null when there is none. */
    public static Intent nextStartedActivity() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null || Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Lets the main thread and the app's background work run until done() holds, for up to 10 s. */
    public static boolean settleUntil(BooleanSupplier done) throws InterruptedException {
        // Unlike on a device, the main thread's clock does not run by itself. Each round moves
        // Robolectric's looper clock by 20 ms and sleeps 20 ms of real time for the store's and
        // the app's threads, so 500 rounds make the 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the main thread and the app's background work run for a moment. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A finger drag across the view from its centre, by dx and dy pixels, in steps, then a pause. */
    public static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(window, down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10);
        }
        // held still before lifting, so the list does not fling on
        touch(window, down, down + 200, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(window, down, down + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(window, down, down + 310, MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void run() throws Exception {
        prepare();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(Class.forName(launch.getComponent().getClassName()), launch);
        follow();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                act(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            follow();
            if (!stack.isEmpty()) {
                show();
            }
        }
        System.out.println("app closed");
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void act(String line) throws InterruptedException {
        String word = line.split(" ", 2)[0];
        String rest = line.length() > word.length() ? line.substring(word.length() + 1) : "";
        View screen = current().getWindow().getDecorView();
        switch (word) {
            case "tap":
                View view = find(screen, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(rest));
                if (view == null) {
                    System.out.println("! nothing on screen shows \"" + rest + "\"");
                    return;
                }
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "item":
                AdapterView<?> list = (AdapterView<?>) find(screen, v -> v instanceof AdapterView);
                int position = Integer.parseInt(rest);
                if (list == null || position < 0 || position >= list.getCount()) {
                    System.out.println("! no list item " + rest + " on screen");
                    return;
                }
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View child = list.getChildAt(position - list.getFirstVisiblePosition());
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            case "type":
                EditText field = (EditText) find(screen, v -> v instanceof EditText);
                if (field == null) {
                    System.out.println("! no text field on screen");
                    return;
                }
                field.setText(rest);
                break;
            case "swipe":
                drag(screen, rest.equals("right") ? screen.getWidth() / 2f : -screen.getWidth() / 2f, 0);
                break;
            case "pull":
                drag(screen, 0, screen.getHeight() / 3f);
                break;
            case "more":
                drag(screen, 0, -screen.getHeight() / 3f);
                break;
            case "back":
                current().onBackPressed();
                break;
            case "wait":
                break;
            default:
                System.out.println("! actions: tap TEXT, item N, type TEXT, swipe left|right, pull, more, back, wait, quit");
                return;
        }
        settle();
    }

    /** Answers permission requests, opens started activities, closes finished ones. */
    private void follow() throws InterruptedException {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            if (answerPermissions(current())) {
                System.out.println("(device: storage permission granted)");
                changed = true;
            }
            Intent next = nextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    stack.get(stack.size() - 1).pause().stop();
                    open(Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            } else if (next != null) {
                // No browser starts here; the VIEW intent is only printed, whereas a device would
                // open the address in a browser app.
                System.out.println("(device: browser opened " + next.getData() + ")");
            }
            if (current().isFinishing()) {
                // Only a finishing activity is ever destroyed here. A device may also destroy
                // stopped activities lower in the stack.
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Class<?> activity, Intent intent) {
        stack.add(Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup());
    }

    private void show() {
        Activity activity = current();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            print(dialog.getWindow().getDecorView(), text);
            System.out.print("-- dialog --\n" + text);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("[field: ").append(field.length() > 0 ? field.getText() : "(" + field.getHint() + ")").append("]\n");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                boolean bold = (((TextView) view).getTypeface().getStyle() & Typeface.BOLD) != 0;
                out.append('"').append(text).append(bold ? "\" (bold)\n" : "\"\n");
            }
        } else if (view instanceof ImageView) {
            out.append(((ImageView) view).getDrawable() != null ? "[image]\n" : "[no image]\n");
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            out.append("[progress ").append(((ProgressBar) view).getProgress()).append("%]\n");
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            out.append("[list: ").append(list.getCount()).append(" items]\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder item = new StringBuilder();
                print(list.getChildAt(i), item);
                out.append("  #").append(list.getFirstVisiblePosition() + i).append(' ')
                        .append(item.toString().trim().replace("\n", " ")).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown view, in drawing order, that is wanted. */
    private static View find(View view, Predicate<View> wanted) {
        if (!view.isShown()) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
