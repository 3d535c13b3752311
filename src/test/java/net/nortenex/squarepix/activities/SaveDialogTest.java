/*
 * Robolectric tests of the save dialog that EditorActivity shows when save is clicked. They cover
 * writing the square picture to shared storage with a notification, sharing it with any app or
 * with one package, the back button and the rating prompt. Each test starts from a freshly opened
 * editor with the dialog up, and finds the dialog through its fragment tag.
 */
package net.nortenex.squarepix.activities;

import static net.nortenex.squarepix.activities.Editors.click;
import static net.nortenex.squarepix.activities.Editors.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.Pictures;
import net.nortenex.squarepix.helpers.SaveDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest {

    private EditorActivity editor;

    @Before
    public void openTheDialog() throws Exception {
        editor = Editors.open(300, 200).get();
        click(editor, R.id.save);
    }

    private SaveDialogFragment fragment() {
        // Returns null once the fragment is gone, so callers must run while the dialog is shown.
        return (SaveDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("saveImageFragment");
    }

    private View dialog() {
        return fragment().getView();
    }

    private void reopen() {
        // Idling after dismiss lets the fragment's removal finish before save is clicked again.
        // The reopened dialog is therefore a new fragment that reads whatever state the first one
        // left.
        fragment().dismiss();
        idle();
        click(editor, R.id.save);
    }

    private void tap(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    private File savedFile() {
        // Expects exactly one file, named squarepix_ plus digits with a .jpg suffix; listFiles
        // returns null if the folder was never created, which fails here.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SquarePix");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("squarepix_\\d+\\.jpg"));
        return files[0];
    }

    private Intent sharedThroughChooser() {
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Because this goes through savedFile, every share action must also save the picture
        // first.
        assertEquals(Uri.fromFile(savedFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void saveWritesTheSquareAndNotifiesOpeningTheViewer() {
        tap(R.id.btSave);

        File file = savedFile();
        View square = editor.findViewById(R.id.imgContainer);
        // The file must have the same pixel size as the square container on screen.
        assertEquals(square.getWidth() + "x" + square.getHeight(), Pictures.size(Uri.fromFile(file).toString()));
        assertEquals(editor.getString(R.string.saved_to_storage, file.getPath()), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        // The notification is posted with id 1.
        Notification notification = shadowOf((NotificationManager) editor.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(R.drawable.ic_stat_notification, notification.getSmallIcon().getResId());
        assertEquals(editor.getString(R.string.image_saved), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(editor.getString(R.string.image_saved_desc), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(file).toString(), open.getStringExtra("image"));

        editor.onBackPressed();
        assertTrue("after a save, back finishes without asking", editor.isFinishing());
        // The latest dialog must not be an AlertDialog, so no discard confirmation was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void instagramGetsThePictureOnlyWhenInstalled() {
        // The package com.instagram.android is not installed at first, so the button must stop at
        // the toast.
        tap(R.id.btInsta);
        assertEquals(editor.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // installPackage registers the package with the shadow package manager, so the app's
        // installed check now finds it.
        shadowOf(editor.getPackageManager()).installPackage(instagram);
        tap(R.id.btInsta);
        assertEquals(editor.getString(R.string.preparing_share), ShadowToast.getTextOfLatestToast());
        // The send intent inside the chooser is aimed at that package.
        assertEquals("com.instagram.android", sharedThroughChooser().getPackage());
    }

    @Test
    public void shareOffersThePictureToAnyApp() {
        tap(R.id.btShare);
        // With no package set on the send intent, the chooser may offer any app that accepts
        // images.
        assertNull(sharedThroughChooser().getPackage());
    }

    @Test
    public void backAppearsAfterAnActionOrAtOnceWhenAlreadySaved() {
        // Back stays hidden until an action runs; it shows after a share, and a reopened dialog
        // for a picture already saved shows it at once.
        assertEquals(View.GONE, dialog().findViewById(R.id.back).getVisibility());
        tap(R.id.btShare);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.back).getVisibility());

        reopen();
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.back).getVisibility());

        tap(R.id.back);
        // Back in the dialog leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowRatingApologisesAndThePromptStaysHidden() {
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(2);
        // setRating from code fires the dialog's rating listener as a tap would; a rating of 2
        // apologises instead of opening the store, and hides the bar.
        assertEquals(editor.getString(R.string.sorry_rate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(View.GONE, dialog().findViewById(R.id.ratingBar).getVisibility());

        reopen();
        // After a low rating the whole prompt stays hidden on reopening, title and separator
        // included, so the choice outlasts the dialog.
        assertEquals(View.GONE, dialog().findViewById(R.id.titleRate).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.separator).getVisibility());
    }

    @Test
    public void highRatingOpensTheStorePageOrItsWebPage() {
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(4);
        assertEquals(editor.getString(R.string.share_experience_mid), ShadowToast.getTextOfLatestToast());
        // A rating of 4 opens the app's store page through the market scheme.
        assertEquals("market://details?id=net.nortenex.squarepic", shadowOf(editor).getNextStartedActivity().getDataString());

        // Clearing the app's preferences forgets the earlier rating, so the prompt shows again on
        // reopening.
        editor.getSharedPreferences("net.nortenex.squarepic.data", Context.MODE_PRIVATE).edit().clear().commit();
        reopen();
        // With activity checking on, startActivity throws for intents that nothing resolves. The
        // market Uri therefore fails, and the app must fall back to the web page, which the next
        // lines make resolvable.
        shadowOf(editor.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=net.nortenex.squarepic"));
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 takes the same store path and ends on the web page.
        assertEquals(web.getDataString(), shadowOf(editor).getNextStartedActivity().getDataString());
    }
}
