/*
 * Dialog button handler that closes the dialog and then finishes the editor activity, so the
 * editing screen is left.
 */
package net.nortenex.squarepix.activities;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final EditorActivity activity;

    DismissAndFinishListener(EditorActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	activity.finish();
    }

}
