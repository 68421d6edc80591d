/*
 * Plays the part of the system around the app: a launcher intent opens the first activity, and
 * follow() then grows a private back stack from the intents the app starts and shrinks it as
 * activities finish. Each step gives the app real wall-clock time through run(), which also draws
 * frames so animations advance. report() then reads the front of the stack. The stack and the
 * toastsSeen and shot counters carry over from step to step, so the order must be open, run,
 * report, then run and report after each tap.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone does, on a Robolectric device, and taps through it:
 * {@code mvn -q test -Dtest=StartApp -Dtaps="startButton btn_boost_now doneBtn"}. Taps are view id
 * names, or {@code back}. After the launch and after each tap it prints the activity in front with
 * its texts, the dialog over it and toasts, and saves the screen as target/screen-N-STEP.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    /**
     * Each pass of run() idles the device by STEP_MILLIS. FRAME_MILLIS must be a multiple of it
     * for time % FRAME_MILLIS to reach zero, giving a frame every fifth pass. One step has 12000 /
     * 20 = 600 passes.
     */
    private static final long STEP_MILLIS = 20;
    private static final long FRAME_MILLIS = 100;
    private static final long STEP_TIME_MILLIS = 12000;
    /**
     * Name and size pairs. Each size goes through Long.parseLong, so it must be a plain integer
     * string.
     */
    private static final String[][] APPS = {
            {"Maps", "25000000"}, {"Camera", "3200000"}, {"Music", "9000000"},
            {"Notes", "900000"}, {"Clock", "300000"}};

    /**
     * Resolves the launcher activity and turns tap names into resource ids.
     */
    private final Context app = Device.app();
    /**
     * Back stack with the front activity last. Every read of the front uses stack.size() - 1, so
     * open() must have run first.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Index of the first shown toast not yet printed, so each toast is printed only once across
     * all reports.
     */
    private int toastsSeen;
    /**
     * Pre-incremented before use, so the first screenshot is numbered 1.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The apps are installed before launch, so they already exist when the first activity is
        // created.
        for (String[] entry : APPS) {
            Device.installApp(entry[0], Long.parseLong(entry[1]));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when the package has no launcher activity, and the
        // activityInfo read then fails.
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        open(launcher);
        run();
        report("launch");
        // A missing or blank property splits into one empty string, which the isEmpty check skips.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (!tap.isEmpty()) {
                tap(tap);
                run();
                report(tap);
            }
        }
    }

    /**
     * Lets the main looper and the app's threads run side by side for one step's time, drawing the
     * screen as a device does so that animations move on.
     */
    private void run() throws Exception {
        long start = System.currentTimeMillis();
        for (long time = STEP_MILLIS; time <= STEP_TIME_MILLIS; time += STEP_MILLIS) {
            // Sleeps until this slice's wall-clock moment so the app's own threads get real time
            // alongside the idled device time. When the loop runs behind, max(0, ...) skips the
            // sleep.
            Thread.sleep(Math.max(0, start + time - System.currentTimeMillis()));
            Device.idle(STEP_MILLIS);
            // Starts and finishes caused during this slice are applied before any frame, so the
            // frame shows the activity now in front.
            follow();
            // Skips drawing while the stack is empty, because frame() reads its last element.
            if (time % FRAME_MILLIS == 0 && !stack.isEmpty()) {
                frame();
            }
        }
    }

    /** Draws the front activity, and the dialog over it, as the screen shows them. */
    private Bitmap frame() {
        View root = stack.get(stack.size() - 1).get().getWindow().getDecorView();
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog window on the activity. For example, a root 540 wide and a dialog
            // 480 wide shift by 30.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            draw(window, canvas);
        }
        return bitmap;
    }

    /** The dialog that shows over the front activity, if any, whichever way the app made it. */
    private Dialog dialog() {
        // Only the most recent dialog is considered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        // Unwraps theme and other wrapper contexts down to the owning Activity, stopping at any
        // context that is not a ContextWrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // An identity check against the front activity, so a dialog still showing over an activity
        // lower in the stack is ignored.
        return context == stack.get(stack.size() - 1).get() ? dialog : null;
    }

    /** Draws at the device's time, which animations read as the frame time. */
    private static void draw(View window, Canvas canvas) {
        // mAttachInfo exists only once the view is attached to a window, which setup() has done
        // for every activity on the stack.
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** The device's part: opens the activities the app starts and closes those it finishes. */
    private void follow() throws Exception {
        Intent intent;
        // Drains every start queued since the last call, in order.
        while ((intent = Device.nextStarted()) != null) {
            // An implicit intent, such as ACTION_VIEW, names no class to build, so it is only
            // printed.
            if (intent.getComponent() == null) {
                System.out.println("-> opens outside the app: " + intent.toUri(0));
            } else {
                open(intent);
            }
        }
        // Walks from the top down, so removing index i leaves the indexes still to visit
        // unchanged.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                // After the removal, i equal to the new size means the finished activity was in
                // front. It pauses, and the one below restarts and resumes, before the finished
                // one stops and is destroyed.
                if (i == stack.size()) {
                    controller.pause();
                    if (i > 0) {
                        stack.get(i - 1).restart().resume();
                    }
                }
                controller.stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // Needs an explicit component. follow() passes only those, and start() sets the class on
        // the launcher intent.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Pauses the activity below, sets up the new one, then stops the one below, in the order a
        // device uses.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private void tap(String name) {
        System.out.println("tap " + name);
        if (stack.isEmpty()) {
            return;
        }
        Activity front = stack.get(stack.size() - 1).get();
        if (name.equals("back")) {
            front.onBackPressed();
            return;
        }
        // getIdentifier gives 0 for an unknown name. No view then matches, and the click raises a
        // NullPointerException.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // The dialog is searched first because it sits above the activity and may reuse ids.
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) {
            view = front.findViewById(id);
        }
        // Lists get a click on their first item, at position 0 with id 0, rather than a click on
        // the list itself.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(0), 0, 0);
        } else {
            view.performClick();
        }
    }

    private void report(String step) throws Exception {
        // The stack is empty once every activity has finished.
        Activity front = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        System.out.println("== " + step + ": " + (front == null ? "no activity, the app has left" : front.getClass().getSimpleName()));
        // The shown-toast list grows over the whole run, so only entries from toastsSeen on are
        // new.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            System.out.println("  toast:");
            if (view == null) {
                // A toast without a custom view has its text read from the most recent toast.
                System.out.println("    " + ShadowToast.getTextOfLatestToast());
            } else {
                printTexts(view);
            }
        }
        if (front == null) {
            return;
        }
        printTexts(front.getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The step name goes into the file name as given. For example, the second report, after
        // tapping doneBtn, writes target/screen-2-doneBtn.png.
        File file = new File("target/screen-" + ++shot + "-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }

    private void printTexts(View view) {
        // An INVISIBLE or GONE view hides its whole subtree, so the walk stops here without
        // visiting its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so the label is the only thing that tells buttons apart.
            String kind = view instanceof Button ? "button: " : "";
            System.out.println("    " + kind + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
