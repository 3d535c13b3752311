/*
 * Builds real PNG pictures for the tests by encoding a one-colour bitmap, and reads back a decoded
 * picture's size for checks.
 */
package net.nortenex.squarepix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Test pictures: PNG bytes or files of a given size, and the size of the picture behind a Uri. */
public final class Pictures {

    public static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills every pixel with one opaque colour, so the encoded PNG decodes to a plain,
        // non-transparent picture.
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Replaces any existing file of that name with the new picture and returns the same File, so
     * calls can be chained.
     */
    public static File file(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height));
        }
        return file;
    }

    /** A picture file of that size in the app's cache folder, as a file Uri. */
    public static Uri cached(String name, int width, int height) throws Exception {
        return Uri.fromFile(file(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height));
    }

    /** "WxH" of the picture behind a file Uri string. */
    public static String size(String uri) {
        // decodeFile returns null for a missing or undecodable file, so that case fails here with
        // a NullPointerException rather than giving a size.
        Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        // For a 320 by 240 picture the result is "320x240".
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }
}
