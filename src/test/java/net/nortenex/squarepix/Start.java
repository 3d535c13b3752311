/*
 * Runs the app by hand rather than asserting anything. It builds the first intent, launches each
 * activity in turn under Robolectric and waits for its queued work. It then snapshots that
 * activity's window and moves on to whatever activity it started. Screens are named after the
 * activity's class, so the output folder holds one picture per activity type.
 */
package net.nortenex.squarepix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.nortenex.squarepix.activities.ShareActivity;

/**
 * Starts the app as Android would: the launcher activity from the manifest, or, with
 * -Dimage=FILE, ShareActivity with that file as another app's share, following each activity it
 * starts. Writes a PNG of each screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String image = System.getProperty("image");
        Intent intent;
        // An empty -Dimage value counts as absent, so the launcher path runs.
        if (image == null || image.isEmpty()) {
            intent = launcher();
        } else {
            // getAbsoluteFile resolves a relative path against the working directory before it
            // becomes a file Uri.
            intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                    .setAction(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // The chain ends when an activity starts nothing, or starts an intent with no explicit
        // component, such as an implicit share.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advancing the main looper by one second runs posted and delayed tasks, so the
            // snapshot shows the settled screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // An activity that finished during setup is not drawn, but the activity it started is
            // still followed.
            if (!activity.isFinishing()) {
                File png = new File(screens, type.getSimpleName() + ".png");
                writeScreen(activity.getWindow().getDecorView(), png);
                System.out.println("Screen: " + png.getPath());
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** The manifest's MAIN/LAUNCHER activity, resolved as Android's launcher does. */
    static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity for
        // the package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        return intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    private static void writeScreen(View view, File png) throws Exception {
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
