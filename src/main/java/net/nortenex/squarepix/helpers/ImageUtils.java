/*
 * Static helpers for the image flow. They load a bitmap from a URI string, scale it to fit a
 * square bound, create a cache file, write a JPEG, resolve a media file path, check whether an app
 * is installed and slide views in and out. Loading, temp-file creation and saving log failures
 * through logException and return null or false instead of throwing, so callers must check the
 * result. slideIn and slideOut pair with listeners that show the view at the start and hide it at
 * the end.
 */
package net.nortenex.squarepix.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    
    
    public static Bitmap loadBitmap(Context context, String uri) {

        // Stays null when the URI cannot be opened or decoded. The exception is only logged.
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(uri));
        }
        catch (Exception e) {
            logException(e);
        }
        return bm;
    }
    
    public static Bitmap scaleBitmap(Bitmap bitmap, float size, boolean smart) {
        float scaleW = size/bitmap.getWidth();
        float scaleH = size/bitmap.getHeight();
        // The smaller ratio makes the result fit inside a size-by-size square and keep its aspect
        // ratio. For example, 4000x3000 with size 1080 gives min(0.27, 0.36) = 0.27, so the result
        // is 1080x810. smart turns on filtering.
        float scale = Math.min(scaleW, scaleH);
        return Bitmap.createScaledBitmap(bitmap, Math.round(scale*bitmap.getWidth()), Math.round(scale*bitmap.getHeight()), smart);
    }
    
    public static File createTempImageFile(Activity a)  {
        File storageDir = a.getCacheDir();
        
        File image = null;
        try {
            // The name prefix is the current time in milliseconds, and createTempFile adds digits
            // to keep the name unique. On failure the method returns null.
            image = File.createTempFile(
                    System.currentTimeMillis() + "",
                    ".jpg",
                    storageDir
            );
        }
        catch (Exception e) {
            logException(e);
        }
        
        return image;
    }
    
    public static String getRealPath(Context context, Uri photoUri) {
        
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(photoUri, proj, null, null, null);
            // Throws if the provider has no DATA column. The finally block still closes the
            // cursor.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    public static void slideIn(View v) {
        float h = v.getHeight();
        // Places the view one full height below its resting place, then animates it back up over
        // 200 ms. FadeInListener makes it visible as the animation starts.
        ViewCompat.setTranslationY(v, h);
        ViewCompat.animate(v).setDuration(200L).translationY(0.0F).setListener(new
                FadeInListener());
    }
    
    public static void logMessage(String message) {
    }
    
    public static void logTagged(String tag, String message) {
        if (tag.equalsIgnoreCase("e")) {
        }
    }
    
    public static void logException(Throwable throwable) {
        logTagged("e", Log.getStackTraceString(throwable));
    }
    
    public static boolean saveBitmap(Bitmap bitmap, File dest, Activity activity) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // Writes at JPEG quality 90. A false return from compress becomes an exception so the
            // single error path handles it.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG compression failed");
            }
            // On success the source bitmap is recycled, so callers must not draw or reuse it after
            // a true return.
            bitmap.recycle();
        }
        catch (Exception e) {
            // activity may be null, in which case only the log entry is made.
            if (activity != null) {
                Toast.makeText(activity, "Error saving image to disk", Toast.LENGTH_SHORT).show();
            }
            logException(e);
            return false;
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    logException(e);
                }
            }
        }
        return true;
    }
    
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Success means the package is installed. NameNotFoundException means it is not.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    public static void slideOut(View v) {
        float h = v.getHeight();
        // Moves the view down by its own height over 200 ms. FadeOutListener sets it GONE at the
        // end, and the translation stays at h until slideIn sets it again.
        ViewCompat.animate(v).setDuration(200L).translationY(h).setListener(new
                FadeOutListener());
    }
}
