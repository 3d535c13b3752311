/*
 * Drives ShareActivity and ViewerActivity under Robolectric, feeding them pictures through fake
 * content URIs or cached files and checking which activity each one starts next. A view intent
 * should reach ViewerActivity, and edit and send intents should reach EditorActivity, with the
 * sending activity finishing in each case. Every failure should show the error-loading toast and
 * finish.
 */
package net.nortenex.squarepix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.Pictures;

@RunWith(RobolectricTestRunner.class)
public class ShareAndViewerTest {

    private static Uri served(String id, byte[] bytes) {
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        // Registers the bytes with the shadow content resolver so that opening this URI returns
        // them, letting the activities read a content URI with no media provider behind it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the whole create-to-resume lifecycle, so any forwarding or finishing done
        // at startup has already happened when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the oldest started intent off the shadow's queue; if nothing was started it is
        // null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void assertErrorAndFinished(Activity activity) {
        assertEquals(activity.getString(R.string.error_loading_image), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewOpensTheViewerOnAPictureFittedToTheLongerSide() {
        Uri picture = served("3", Pictures.png(940, 300));
        ShareActivity share = start(ShareActivity.class, new Intent(Intent.ACTION_VIEW, picture));

        Intent viewer = next(share, ViewerActivity.class);
        // The 940x300 picture is expected to arrive halved to 470x150, keeping the 47:15 ratio.
        assertEquals("470x150", Pictures.size(viewer.getStringExtra("image")));
        assertEquals("/external/images/media/3", viewer.getStringExtra("original"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void editAndSendOpenTheEditorOnAPictureFittedToTheShorterSide() throws Exception {
        Uri small = Pictures.cached("small.png", 200, 100);
        ShareActivity edit = start(ShareActivity.class, new Intent(Intent.ACTION_EDIT, small));
        Intent editor = next(edit, EditorActivity.class);
        assertEquals(1, editor.getIntExtra("fromMain", -1));
        // The edit intent's URI is passed on unchanged, while the sent 800x600 picture below comes
        // back scaled to 320x240, with both sides multiplied by 0.4.
        assertEquals(small.toString(), editor.getStringExtra("image"));
        assertTrue(edit.isFinishing());

        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, served("4", Pictures.png(800, 600)));
        ShareActivity share = start(ShareActivity.class, send);
        assertEquals("320x240", Pictures.size(next(share, EditorActivity.class).getStringExtra("image")));
        assertTrue(share.isFinishing());
    }

    @Test
    public void unreadableOrMissingPictureOrNoActionShowsTheErrorAndFinishes() {
        assertErrorAndFinished(start(ShareActivity.class, new Intent(Intent.ACTION_VIEW, served("5", "text".getBytes()))));
        // Clears the latest toast so the next assertion cannot pass on the toast left by the
        // previous case.
        ShadowToast.reset();
        // A send intent with no EXTRA_STREAM leaves nothing to load.
        assertErrorAndFinished(start(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("image/*")));
        ShadowToast.reset();
        assertErrorAndFinished(start(ShareActivity.class, new Intent()));
    }

    @Test
    public void viewerShowsThePictureAndSharesEditsOrGoesBack() throws Exception {
        Uri picture = Pictures.cached("shown.png", 120, 80);
        Intent intent = new Intent().putExtra("image", picture.toString());
        // The controller is kept so that newIntent can deliver later intents to this same
        // activity, which is why the ImageView found below is checked again after them.
        ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        ViewerActivity viewer = controller.get();
        ImageView image = viewer.findViewById(R.id.image);
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        viewer.findViewById(R.id.share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));

        controller.newIntent(new Intent().putExtra("image", served("6", Pictures.png(40, 40)).toString()));
        viewer.findViewById(R.id.share).performClick();
        assertEquals("image/*", shadowOf(viewer).getNextStartedActivity().getType());

        controller.newIntent(new Intent().putExtra("image", Pictures.cached("other.unknownext", 60, 90).toString()));
        assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        viewer.findViewById(R.id.share).performClick();
        assertEquals("image/*", shadowOf(viewer).getNextStartedActivity().getType());

        viewer.findViewById(R.id.edit).performClick();
        Intent editor = next(viewer, EditorActivity.class);
        assertEquals(1, editor.getIntExtra("fromMain", -1));
        assertTrue(editor.getStringExtra("image").endsWith("other.unknownext"));
        assertTrue(viewer.isFinishing());

        // Reuses the first intent on a fresh activity, since the first one is already finishing.
        ViewerActivity another = start(ViewerActivity.class, intent);
        assertFalse(another.isFinishing());
        another.findViewById(R.id.home).performClick();
        assertTrue(another.isFinishing());
    }

    @Test
    public void viewerWithoutAReadablePictureShowsTheErrorAndFinishes() {
        String[] images = {null, "", "file:///no/such/picture.png"};
        for (String image : images) {
            ShadowToast.reset();
            // null and the empty string are stored as the extra as given; the file URI names a
            // path that does not exist.
            assertErrorAndFinished(start(ViewerActivity.class, new Intent().putExtra("image", image)));
        }
    }
}
