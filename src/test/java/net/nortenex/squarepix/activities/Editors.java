/*
 * Helpers shared by the editor and save dialog tests. They build an intent for a fresh cached
 * picture, start EditorActivity on it, click views, play slider drags and find views by type. Each
 * action is followed by a one-second idle of the main looper.
 */
package net.nortenex.squarepix.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.nortenex.squarepix.Pictures;

/** Opens the editor as MainActivity does, and plays the user's slider moves. */
final class Editors {

    /**
     * The picture is written to the cache under the given name, so reusing a name overwrites the
     * earlier file.
     */
    static Intent intentFor(String name, int width, int height) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("fromMain", 1).putExtra("image", Pictures.cached(name, width, height).toString());
    }

    static ActivityController<EditorActivity> open(int width, int height) throws Exception {
        ActivityController<EditorActivity> editor =
                Robolectric.buildActivity(EditorActivity.class, intentFor("picture.png", width, height)).setup();
        idle();
        return editor;
    }

    static void idle() {
        // Advances the main looper clock by one second, running posted tasks and any delayed ones
        // that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Moves the slider to each value, as a drag does, then lets it go. */
    static void drag(SeekBar bar, int... values) {
        for (int value : values) {
            // Each setProgress fires onProgressChanged with the new value, as the in-between
            // positions of a drag would.
            bar.setProgress(value);
        }
        // No real touch happens, so the stop callback is called by hand on the listener set on the
        // bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Walks depth-first, root before its children and children in index order; pickColour relies
     * on this order to find the channel sliders.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
