/*
 * Runs one Robolectric test from a command line instead of a test framework, so that the app can
 * be started and its home screen captured. main hands Body to a RobolectricTestRunner together
 * with a notifier whose listener records failures, then exits with 1 if any failure arrived and 0
 * otherwise. launch resolves and starts the launcher activity and drains the main looper, and
 * HomeScreenTest reuses it. Body's only test walks the view tree for visible texts and draws the
 * decor view into a bitmap under native graphics.
 */
package com.norteto.pushups.workout.powerups.homeworkouts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric, as Android does: the manifest's Application, then
 * the activity that the launcher intent resolves to. Prints the home screen's visible texts and
 * writes it as a PNG to the path in the system property "screenshot".
 * Run: mvn -B test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) throws Exception {
        RunNotifier notifier = new RunNotifier();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still has to set the flag.
        final boolean[] failed = {false};
        notifier.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failed[0] = true;
                System.err.println(failure.getTrace());
            }
        });
        // run returns only after the test has finished, so the flag is settled by the next line.
        new RobolectricTestRunner(Body.class).run(notifier);
        // The exit status is the only failure signal a command-line caller gets; the traces have
        // already gone to standard error.
        System.exit(failed[0] ? 1 : 0);
    }

    /**
     * Starts the activity that the manifest's launcher intent resolves to.
     */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Flags 0 asks for the default match. If the manifest declares no launcher activity, info
        // is null and the next line throws NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() drives create, start, post-create, resume and visible, so the activity
            // returned is attached to a window and laid out.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs whatever the activity posted to the main looper during startup before callers
            // inspect it.
            shadowOf(getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Native graphics mode makes draw() produce real pixels, so the PNG shows the rendered screen.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Body {

        @Test
        public void start() throws Exception {
            Activity home = launch();
            View root = home.getWindow().getDecorView();
            System.out.println(home.getClass().getSimpleName() + " of " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
            printTexts(root);
            // Uses the decor view's laid-out size. A width or height of 0 would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // If the screenshot property is unset, getProperty returns null and the
            // FileOutputStream constructor throws NullPointerException, which fails the test.
            try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + System.getProperty("screenshot"));
        }

        private static void printTexts(View view) {
            // A shown TextView with text is printed and not descended into. A hidden or empty
            // TextView falls through to the ViewGroup branch and does nothing. A ViewGroup is
            // always descended, but children under a hidden parent report isShown false and print
            // nothing.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
