/*
 * Robolectric checks of app-level wiring: that the manifest's launcher activity shows its gallery
 * and camera buttons with their labels, and that CustomTextView picks up the typeface named by its
 * font value.
 */
package net.nortenex.squarepix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.helpers.CustomTextView;
import net.nortenex.squarepix.helpers.Statics;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherActivityShowsItsTwoButtons() throws Exception {
        // Uses the launcher resolved from the manifest instead of naming a class, so the test
        // follows whichever activity is marked MAIN/LAUNCHER.
        Intent launcher = Start.launcher();
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);

        Activity main = Robolectric.buildActivity(type, launcher).setup().get();

        Button gallery = main.findViewById(R.id.btFolder);
        Button camera = main.findViewById(R.id.btCamara);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals("Gallery", gallery.getText().toString());
        assertEquals("Camera", camera.getText().toString());
    }

    @Test
    public void customTextViewTakesTheTypefaceOfItsFontValue() {
        Context app = RuntimeEnvironment.getApplication();
        // Inflating with a null parent builds the editor layout without starting EditorActivity,
        // so only the views' own construction can have set their fonts.
        View editor = LayoutInflater.from(app).inflate(R.layout.activity_editor, null);

        CustomTextView bold = editor.findViewById(R.id.seekBarText);
        CustomTextView thin = editor.findViewById(R.id.seekBarDesc);

        // assertSame passes only if loadTypeface hands back the very instance the view got for
        // that path, not an equal copy.
        assertSame(Statics.loadTypeface(app, "fonts/Roboto-Bold.ttf"), bold.getTypeface());
        assertSame(Statics.loadTypeface(app, "fonts/Roboto-Thin.ttf"), thin.getTypeface());
    }
}
