/*
 * Media scan callback for the editor. It only logs the path once the scanner has finished with a
 * file.
 */
package net.nortenex.squarepix.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

import net.nortenex.squarepix.helpers.ImageUtils;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final EditorActivity activity;

    MediaScanListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        ImageUtils.logMessage("Scanned " + path);
    }

}
