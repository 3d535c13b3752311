/*
 * Robolectric tests of MainActivity's entry paths: the storage permission request, picking from
 * the gallery and capturing with the camera. Each path ends in an EditorActivity intent or an
 * error toast. Answers from other apps are produced by registering bytes under a content Uri or
 * writing a file to the capture target, then delivered with receiveResult.
 */
package net.nortenex.squarepix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.Pictures;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Granting before setup means the activity finds the permission already held; otherwise its
     * request stays unanswered until the test answers it.
     */
    private MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The gallery app answers the pick with a content:// Uri that serves these bytes. */
    private MainActivity pickFromGallery(byte[] picture) {
        // Content registered on the shadow resolver is what openInputStream returns for that Uri,
        // so the activity reads exactly these bytes.
        MainActivity main = start(true);
        main.findViewById(R.id.btFolder).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // The result intent carries the picked Uri as its data, as a gallery's answer does.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return main;
    }

    @Test
    public void asksForStorageUntilGrantedThenPicks() {
        MainActivity main = start(false);
        ShadowActivity shadow = shadowOf(main);
        // Request code 120 marks the storage permission request.
        assertEquals(120, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        main.onRequestPermissionsResult(120, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(toast(R.string.needs_permission), ShadowToast.getTextOfLatestToast());
        // Drains any intents started for a result, so the later checks see only what follows.
        while (shadow.getNextStartedActivityForResult() != null) { }
        // While storage is denied, the camera button shows the same toast and asks for storage
        // again instead of starting a capture.
        main.findViewById(R.id.btCamara).performClick();
        assertEquals(toast(R.string.needs_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        while (shadow.getNextStartedActivityForResult() != null) { }

        main.onRequestPermissionsResult(120, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        main.findViewById(R.id.btFolder).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(130, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
    }

    @Test
    public void galleryPictureOpensTheEditorOnAScaledCopy() {
        MainActivity main = pickFromGallery(Pictures.png(800, 600));

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("fromMain", -1));
        // The 800 by 600 pick is scaled so its longer side is 320: 800 / 320 = 2.5, and 600 / 2.5
        // = 240.
        assertEquals("320x240", Pictures.size(editor.getStringExtra("image")));
    }

    @Test
    public void unreadablePictureShowsTheErrorAndNoEditor() {
        MainActivity main = pickFromGallery("no picture".getBytes());

        assertEquals(toast(R.string.error_loading_image), ShadowToast.getTextOfLatestToast());
        // The only activity started is still the pick itself, so no editor intent followed the
        // failed decode.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraPictureOpensTheEditorOnTheScaledCapture() throws Exception {
        // Registers MediaProvider under the media authority before the activity builds its capture
        // intent, which is when the provider is queried.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity main = start(true);
        main.findViewById(R.id.btCamara).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(131, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 600 by 900 picture where the camera would have saved its capture.
        Pictures.file(new File(output.getPath()), 600, 900);

        // The result intent is null, so the activity must rely on the output Uri it chose itself.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output.toString(), editor.getStringExtra("image"));
        // The capture is scaled in place: 900 / 320 = 2.8125, and 600 / 2.8125 = 213.3, cut to
        // 213.
        assertEquals("213x320", Pictures.size(output.toString()));
    }

    @Test
    public void cancelledPickDoesNothing() {
        MainActivity main = start(true);
        main.findViewById(R.id.btFolder).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;

        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // A cancel leaves the pick as the only activity started and shows no toast.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stands in for Android's media provider, which Android asks to scan the camera's file://
     * target before the capture intent leaves an app that targets SDK 29 or lower. It answers
     * with the file's own Uri as its record of the file, so the camera writes to that file.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Treats arg as a file path and returns that file's Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * The remaining operations return null or 0 and store nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
