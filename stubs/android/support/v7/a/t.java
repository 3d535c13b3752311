// Stand-in for the support library's alert dialog builder: sets title, message and buttons on a
// framework AlertDialog.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;

public class t {

    private final Context context;
    private final s dialog;

    public t(Context context) {
        this.context = context;
        this.dialog = new s(context);
    }

    /** Title. */
    public t a(int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    /** Message. */
    public t b(int messageId) {
        dialog.setMessage(context.getText(messageId));
        return this;
    }

    /** Positive button. */
    public t a(int textId, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(textId), listener);
        return this;
    }

    /** Negative button. */
    public t b(int textId, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(textId), listener);
        return this;
    }

    /** Creates the dialog. */
    public s b() {
        return dialog;
    }
}
