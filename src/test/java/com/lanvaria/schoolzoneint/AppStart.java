package com.lanvaria.schoolzoneint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The program's start (README): launches the activity that the manifest names as launcher, with
 * the stand-in back-end running, runs the main looper through the splash delay, and for each
 * screen it shows prints the visible texts and saves a screenshot under target/screens/.
 * Run with `mvn -B test -Pstart`; it is left out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestSupport {

    private int screen;

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        Intent launch = new Intent(main).setClassName(context(), found.get(0).activityInfo.name);
        Activity activity = show(launch);
        // the splash waits 4.8 s on its own thread, then shows the language dialog or the home
        waitUntil("the screen after the splash", () -> ShadowDialog.getLatestDialog() != null
                || shadowOf(activity).peekNextStartedActivity() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            report(dialog.getWindow().getDecorView(), "language dialog");
            dialog.findViewById(R.id.btnLangDone).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (activity instanceof SplashScreen) {
            // The splash starts its fade-in from its own thread, which Robolectric can't animate, so
            // the view would stay at the animation's first frame (alpha 0). Run that animation on the
            // main thread to its end, as a device shows the splash after 1.5 s.
            View main = activity.findViewById(R.id.rl_main);
            waitUntil("the splash animation", () -> main.getAnimation() != null);
            Animation fade = main.getAnimation();
            main.startAnimation(fade);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fade.computeDurationHint()));
        }
        report(activity.getWindow().getDecorView(), type.getSimpleName());
        return activity;
    }

    private void report(View root, String name) throws Exception {
        System.out.println("=== screen " + (++screen) + ": " + name);
        System.out.print(texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, screen + "-" + name.replace(' ', '-') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- screenshot " + file.getAbsolutePath());
    }
}
