/*
 * Viewer edit button handler that opens the editor on the shown image Uri and then finishes the
 * viewer, so pressing back does not return to it. It uses the same fromMain and image extras that
 * MainActivity and ShareActivity send.
 */
package net.nortenex.squarepix.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EditClickListener implements View.OnClickListener {

    final ViewerActivity viewer;
    final Uri imageUri;

    EditClickListener(ViewerActivity viewer, Uri imageUri) {
            this.viewer = viewer;
            this.imageUri = imageUri;
    }

    @Override
    public void onClick(View v) {
            final Intent intent = new Intent(viewer.getApplicationContext(), EditorActivity.class);
            intent.putExtra("fromMain", 1);
            intent.putExtra("image", imageUri.toString());
            viewer.startActivity(intent);
            viewer.finish();
    }

}
