/*
 * Share button handler for the viewer. It sends the image Uri to other apps through a send intent
 * and derives the MIME type from the image string's extension.
 */
package net.nortenex.squarepix.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

class ShareClickListener implements View.OnClickListener {

    final ViewerActivity viewer;
    final Uri imageUri;
    final String imagePath;

    ShareClickListener(ViewerActivity viewer, String imagePath, Uri imageUri) {
            this.viewer = viewer;
            this.imagePath = imagePath;
            this.imageUri = imageUri;
    }

    @Override
    public void onClick(View v) {
            final Intent intent = new Intent(Intent.ACTION_SEND);

            // Mime type
            String type = null;
            String extension = MimeTypeMap.getFileExtensionFromUrl(imagePath);
            if (extension != null && !extension.equals("")) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            // A path without an extension, such as a content Uri, is sent as any image.
            intent.setType(type == null || type.equals("") ? "image/*" : type);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);

            viewer.startActivity(intent);
    }

}
