// Stand-in for the support library's notification builder, over the framework's
// Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class bn {

    private final Notification.Builder builder;

    public bn(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Content intent. */
    public bn a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Small icon. */
    public bn a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Title. */
    public bn a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public bn b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Auto-cancel. */
    public bn a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
