/*
 * Robolectric tests that drive EditorActivity through its tool panels on a generated 300 by 200
 * picture. They click buttons and drag sliders through Editors, then read layout size, padding,
 * alpha, rotation and visibility back. Every click or drag idles the main looper, so posted layout
 * and loading work has run before the asserts. Dialogs are reached through ShadowDialog's latest
 * dialog, and the recreation test keeps the ActivityController to rebuild the activity and send it
 * a new picture.
 */
package net.nortenex.squarepix.activities;

import static net.nortenex.squarepix.activities.Editors.click;
import static net.nortenex.squarepix.activities.Editors.drag;
import static net.nortenex.squarepix.activities.Editors.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.nortenex.squarepic.R;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * Set by open and read by view and visibility, so those helpers only work after open has run
     * in the same test.
     */
    private EditorActivity editor;

    private EditorActivity open(int width, int height) throws Exception {
        editor = Editors.open(width, height).get();
        return editor;
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    /** Checks that the container is the square of main's smaller side and the image's share of it. */
    private int assertSquare(float imageWidth, float imageHeight) {
        // The 1 px tolerance in the size checks allows for float-to-int rounding; for a side of
        // 400, shares of 0.9 and 0.6 expect 360 by 240.
        View main = view(R.id.main);
        View container = view(R.id.imgContainer);
        int side = container.getWidth();
        assertEquals(Math.min(main.getWidth(), main.getHeight()), side);
        assertEquals(side, container.getHeight());
        assertEquals(side * imageWidth, view(R.id.image).getLayoutParams().width, 1);
        assertEquals(side * imageHeight, view(R.id.image).getLayoutParams().height, 1);
        return side;
    }

    @Test
    public void loadsThePictureOnItsSquareWithTheStoredSettings() throws Exception {
        open(300, 200);

        // A positive side shows that layout has run, since all-zero sizes would also pass the
        // square checks.
        assertTrue(assertSquare(0.9f, 0.6f) > 0);
        assertEquals(View.GONE, visibility(R.id.loading));
        assertEquals(View.VISIBLE, visibility(R.id.tools));
        assertEquals(View.VISIBLE, visibility(R.id.image));
        // A width of 300 shows that the displayed bitmap keeps the picture's own pixel width
        // rather than a scaled copy.
        assertEquals(300, ((BitmapDrawable) ((ImageView) view(R.id.image)).getDrawable()).getBitmap().getWidth());
        // These are the values a newly opened picture starts with: a 5 px border, the dark filter
        // at 0.3, the picture as background, the flat colour hidden and no rotation.
        assertEquals(5, view(R.id.image).getPaddingLeft());
        assertEquals(0.3f, view(R.id.darkFilter).getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, visibility(R.id.imageBg));
        assertEquals(View.GONE, visibility(R.id.background));
        assertEquals(0f, view(R.id.image).getRotation(), 0f);
    }

    @Test
    public void missingOrUnreadablePictureShowsTheErrorAndFinishes() throws Exception {
        // The first intent has no image extra and the second points at a file that does not exist;
        // both must take the same error path.
        Intent[] intents = {
                new Intent().putExtra("fromMain", 1),
                new Intent().putExtra("fromMain", 1).putExtra("image", "file:///no/such/picture.jpg")};
        for (Intent intent : intents) {
            // Clears earlier toasts so the check reads only this iteration's message.
            ShadowToast.reset();
            EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
            idle();
            assertEquals(editor.getString(R.string.error_loading_image), ShadowToast.getTextOfLatestToast());
            assertTrue(editor.isFinishing());
        }
    }

    @Test
    public void backgroundToolSetsBlurAndDarkFilter() throws Exception {
        open(300, 200);
        click(editor, R.id.actionBg);
        assertEquals(View.VISIBLE, visibility(R.id.bgTool));
        assertEquals(View.GONE, visibility(R.id.seekBarTool));

        // Keeps the old drawable so the test can show that the blur drag sets a new one.
        Object before = ((ImageView) view(R.id.imageBg)).getDrawable();
        drag(view(R.id.seekBarBlur), 0);
        assertNotSame(before, ((ImageView) view(R.id.imageBg)).getDrawable());
        drag(view(R.id.seekBarOpacity), 70);
        assertEquals(0.7f, view(R.id.darkFilter).getAlpha(), 0.001f);

        click(editor, R.id.actionBg);
        assertEquals(View.GONE, visibility(R.id.bgTool));
        click(editor, R.id.actionBg);
        // Closing and reopening the panel reloads the slider from the stored blur, which shows
        // that the earlier drag to 0 was saved as 1.
        assertEquals("blur is kept at 1 or more", 1, ((SeekBar) view(R.id.seekBarBlur)).getProgress());
    }

    /**
     * Opens the colour dialog and reads its first three SeekBars, in view-tree order, as red,
     * green and blue to get the starting colour. It sets those channels unless red is negative,
     * then presses the dialog's first Button. A call with -1 only confirms the current colour,
     * which lets a test check what the dialog was seeded with.
     */
    private int pickColour(int red, int green, int blue) {
        click(editor, R.id.bgToolColor);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        List<SeekBar> channels = Editors.views(root, SeekBar.class);
        int seed = android.graphics.Color.rgb(channels.get(0).getProgress(), channels.get(1).getProgress(),
                channels.get(2).getProgress());
        if (red >= 0) {
            channels.get(0).setProgress(red);
            channels.get(1).setProgress(green);
            channels.get(2).setProgress(blue);
        }
        Editors.views(root, Button.class).get(0).performClick();
        idle();
        return seed;
    }

    @Test
    public void flatColourReplacesThePictureBackgroundAndMutesItsSliders() throws Exception {
        open(300, 200);
        click(editor, R.id.actionBg);

        // The first pick returns the dialog's starting colour; the channels 10, 20 and 30 then
        // give 0xff0a141e, that is 0x0a, 0x14 and 0x1e with full alpha.
        assertEquals(0xff53a2be, pickColour(10, 20, 30));
        assertEquals(View.VISIBLE, visibility(R.id.background));
        assertEquals(0xff0a141e, ((ColorDrawable) view(R.id.background).getBackground()).getColor());
        assertEquals(View.GONE, visibility(R.id.imageBg));
        assertEquals(View.GONE, visibility(R.id.darkFilter));
        assertFalse(view(R.id.seekBarBlur).isEnabled());
        assertFalse(view(R.id.seekBarOpacity).isEnabled());
        // A flat colour leaves nothing to blur or darken, so both sliders are disabled and their
        // labels switch to the muted text colour.
        int muted = editor.getResources().getColor(R.color.textMuted);
        assertEquals(muted, ((TextView) view(R.id.seekBarBlurText)).getCurrentTextColor());
        assertEquals(muted, ((TextView) view(R.id.seekBarOpacityText)).getCurrentTextColor());

        click(editor, R.id.bgToolImg);
        assertEquals(View.VISIBLE, visibility(R.id.imageBg));
        assertEquals(View.VISIBLE, visibility(R.id.darkFilter));
        assertEquals(View.GONE, visibility(R.id.background));
        assertTrue(view(R.id.seekBarBlur).isEnabled());
        assertTrue(view(R.id.seekBarOpacity).isEnabled());
        // The picker reopens seeded with the last colour picked, even after switching back to the
        // picture background.
        assertEquals(0xff0a141e, pickColour(-1, -1, -1));
    }

    @Test
    public void borderScaleAndRotationToolsActOnTheImage() throws Exception {
        open(300, 200);
        int side = view(R.id.imgContainer).getWidth();
        SeekBar slider = view(R.id.seekBar);
        TextView desc = view(R.id.seekBarDesc);

        click(editor, R.id.actionBorder);
        assertEquals(View.VISIBLE, visibility(R.id.seekBarTool));
        assertEquals(editor.getString(R.string.action_border_long), ((TextView) view(R.id.seekBarText)).getText().toString());
        assertEquals(100, slider.getMax());
        slider.setProgress(20);
        assertEquals("the first value after a toggle is ignored", 5, view(R.id.image).getPaddingLeft());
        // The drag's value applies to every side of the padding, and the label shows it against
        // the slider's maximum of 100.
        drag(slider, 30);
        assertEquals(30, view(R.id.image).getPaddingTop());
        assertEquals("30/100 px", desc.getText().toString());

        click(editor, R.id.actionImg);
        assertEquals(editor.getString(R.string.action_img_long), ((TextView) view(R.id.seekBarText)).getText().toString());
        // The drag passes through 50 and ends at 5. Only the final value counts: it must show as
        // 10% and set the image width to a tenth of the side, truncated to int.
        drag(slider, 50, 5);
        assertEquals("10%", desc.getText().toString());
        assertEquals((int) (side * 0.1f), view(R.id.image).getLayoutParams().width);

        click(editor, R.id.actionRotate);
        assertEquals(editor.getString(R.string.action_rotate_long), ((TextView) view(R.id.seekBarText)).getText().toString());
        assertEquals(359, slider.getMax());
        // With the maximum at 359, progress maps straight to degrees; the final 270 must become
        // both the view's rotation and its label.
        drag(slider, 45, 270);
        assertEquals(270f, view(R.id.image).getRotation(), 0f);
        assertEquals("270º", desc.getText().toString());

        // Clicking the tool that is already open closes the panel instead of reopening it.
        click(editor, R.id.actionRotate);
        assertEquals(View.GONE, visibility(R.id.seekBarTool));
    }

    @Test
    public void backClosesAPanelFirstThenAsksBeforeDiscarding() throws Exception {
        open(300, 200);
        click(editor, R.id.actionBorder);
        // With a panel open, the toolbar home button only closes the panel, and no discard dialog
        // appears.
        click(editor, R.id.home);
        assertEquals(View.GONE, visibility(R.id.seekBarTool));
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // With no panel open, back shows a confirmation dialog instead of finishing.
        editor.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.ok), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void settingsSurviveRecreationAndANewPictureStartsFromTheDefaults() throws Exception {
        // Keeps the controller so the same test can recreate the activity and deliver a new intent
        // to it.
        ActivityController<EditorActivity> controller = Editors.open(300, 200);
        editor = controller.get();
        click(editor, R.id.actionBorder);
        drag(view(R.id.seekBar), 40);

        // Recreation rebuilds the activity from saved state, and the 40 px border must survive it.
        controller.recreate();
        editor = controller.get();
        idle();
        assertEquals(40, view(R.id.image).getPaddingLeft());

        // Opens the save dialog first, so the check below can show that a new picture removes it.
        click(editor, R.id.save);
        // A 200 by 400 portrait arriving through onNewIntent resets the border to 5. It also lays
        // the image out at 0.45 by 0.9 of the square, so the longer side again takes nine tenths.
        controller.newIntent(Editors.intentFor("portrait.png", 200, 400));
        idle();
        assertEquals(5, view(R.id.image).getPaddingLeft());
        assertSquare(0.45f, 0.9f);
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("saveImageFragment") == null);
        controller.pause().stop().destroy();
    }
}
