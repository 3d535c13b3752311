/*
 * Entry point for images sent from other apps through view, edit or send intents. handleIntent
 * takes the image Uri, records its path as originalPath, then tries decoding through the content
 * resolver and falls back to a path based load. resizeAndOpen saves an oversized bitmap to a temp
 * file and opens either the viewer, for view intents, or the editor, for edit and send intents.
 * Each successful route finishes this activity after starting the next one.
 */
package net.nortenex.squarepix.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.helpers.ImageUtils;
import net.nortenex.squarepix.helpers.Statics;

public class ShareActivity extends AppCompatActivity {

	/**
	 * Path of the incoming Uri, set by handleIntent before any loading. openViewer forwards it as
	 * the original extra when it is non-empty.
	 */
	private String originalPath;

	/**
	 * Returns null when the Uri has no authority, when the content resolver cannot open it, or
	 * when BitmapFactory cannot decode the stream. An opened stream is closed in each of these
	 * cases.
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		Bitmap result = null;
		if (uri.getAuthority() != null) {
			InputStream is = null;
			try {
				is = context.getContentResolver().openInputStream(uri);
				result = BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						ImageUtils.logException(e);
					}
				}
			}
		}
		return result;
	}

	private Bitmap loadBitmapFromPath(final String path) {
		// Load bitmap
		final Bitmap result = ImageUtils.loadBitmap(getApplicationContext(), path);
		if (result == null) {
			Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
			finish();
			return null;
		} else {
			return result;
		}
	}

	private void resizeAndOpen(Bitmap bmp, String path, String action) {
		// Getting window parameters (necessary for resizing)
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int screenWidth = metrics.widthPixels;
		// Viewing allows up to the longer screen side, while editing allows only the shorter one.
		// For example, on a 1080x1920 screen a 1500x1500 image opens in the viewer unchanged but
		// is scaled down for the editor.
		final int screenHeight = metrics.heightPixels;
		// Max width
		final int maxWidth = action.equals(Intent.ACTION_VIEW) ? Math.max(screenHeight, screenWidth) : Math.min(screenHeight, screenWidth);

		// First, check if it's too big
		if (bmp.getWidth() > maxWidth || bmp.getHeight() > maxWidth) {

			ImageUtils.logTagged("e", "Resizing too big img: " + bmp.getWidth() + "x" + bmp.getHeight());
			bmp = ImageUtils.scaleBitmap(bmp, maxWidth, false);
			final File tmpFile = ImageUtils.createTempImageFile(this);

			// Save new file and get new uri
			final Uri tmpUri = Uri.fromFile(tmpFile);
			// Only a successful save opens the next screen, which then gets the temp file Uri
			// instead of the incoming path.
			if (ImageUtils.saveBitmap(bmp, tmpFile, this)) {
				ImageUtils.logTagged("e", "Saved img: " + bmp.getWidth() + "x" + bmp.getHeight());
				if (action.equals(Intent.ACTION_VIEW)) {
					openViewer(tmpUri.toString());
				} else {
					openEditorFromShare(tmpUri.toString());
				}
			}
		} else {
			// Images within the limit keep their incoming Uri string, so the next screen reads the
			// original source.
			ImageUtils.logTagged("e", "not resizing");
			if (action.equals(Intent.ACTION_VIEW)) {
				openViewer(path);
			} else {
				openEditorFromShare(path);
			}
		}
	}

	/**
	 * The Uri's string form is used both as the path for the fallback load and as the image extra
	 * passed on.
	 */
	private void handleViewUri(final Uri uri) {
		final String path = uri.toString();
		// Try loading from inputStream
		Bitmap bmp = loadBitmap(getApplicationContext(), uri);
		if (bmp == null) {
			// If fail, loading from path
			bmp = loadBitmapFromPath(path);
		}
		// On failure loadBitmapFromPath has already shown the error and finished.
		if (bmp != null) {
			resizeAndOpen(bmp, path, Intent.ACTION_VIEW);
		}
	}

	private void handleEditUri(final Uri uri) {
		final String path = uri.toString();
		// Try loading from inputStream
		Bitmap bmp = loadBitmap(getApplicationContext(), uri);
		if (bmp == null) {
			// If fail, loading from path
			bmp = loadBitmapFromPath(path);
		}
		// On failure loadBitmapFromPath has already shown the error and finished.
		if (bmp != null) {
			resizeAndOpen(bmp, path, "");
		}
	}

	private void openViewer(String path) {
		final Intent intent = new Intent(getApplicationContext(), ViewerActivity.class);
		intent.putExtra("image", path);
		if (originalPath != null && !originalPath.equals("")) {
			intent.putExtra("original", originalPath);
		}
		startActivity(intent);
		this.finish();
	}

	private void handleIntent(Intent intent) {
		final String action = intent.getAction();
		ImageUtils.logTagged("e", "action " + action);

		// A null action ends with an error toast. Non-null actions other than view, edit and send
		// fall through the switch without loading anything.
		if (action != null) {
			switch (action) {
				case Intent.ACTION_VIEW:
					final Uri data = intent.getData();
					originalPath = data.getPath();
					ImageUtils.logTagged("e", action + " -> " + data.toString());
					handleViewUri(data);
					break;
				case Intent.ACTION_EDIT:
					final Uri editData = intent.getData();
					originalPath = editData.getPath();
					ImageUtils.logTagged("e", action + " -> " + editData.toString());
					handleEditUri(editData);
					break;
				case Intent.ACTION_SEND:
					// Send intents carry the image as the EXTRA_STREAM parcelable rather than as
					// intent data. They are then handled exactly like edit intents.
					final Uri streamData = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (streamData == null) {
						Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
						finish();
						break;
					}
					originalPath = streamData.getPath();
					ImageUtils.logTagged("e", action + " -> " + streamData.toString());
					handleEditUri(streamData);
					break;
			}
		} else {
			Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void openEditorFromShare(String path) {
		final Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
		intent.putExtra("fromMain", 1);
		intent.putExtra("image", path);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	/**
	 * Runs the same handling when the activity receives another intent while it still exists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set analytics tracker
		final Tracker tracker = ((Statics) this.getApplication()).getTracker();
		tracker.setScreenName(getClass().getName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
