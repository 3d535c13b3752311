/*
 * Robolectric shadow that makes getBitmap decode the real bytes behind a Uri, so tests can feed
 * pictures through a content resolver.
 */
package net.nortenex.squarepix;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Android host: MediaStore.Images.Media.getBitmap opens the Uri's stream and
 * decodes it, as Android does, where Robolectric's own returns a blank bitmap whatever the Uri.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // The stream is closed once decoding ends; bytes that are not a picture make decodeStream
        // return null, which is passed straight back to the caller.
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
