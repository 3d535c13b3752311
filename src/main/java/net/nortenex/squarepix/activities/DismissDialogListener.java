/*
 * Dialog button handler that only closes the dialog and keeps the editor open.
 */
package net.nortenex.squarepix.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final EditorActivity activity;

    DismissDialogListener(EditorActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }

}
