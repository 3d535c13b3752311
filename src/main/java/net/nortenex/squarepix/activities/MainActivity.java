/*
 * Start screen that lets the user pick a gallery image or take a camera photo, then opens the
 * editor with it. Both buttons go through onClick, which first needs storagePermitted;
 * requestStoragePermission or the permission result callback sets that flag. A picked image is
 * copied through the content resolver into a temp file, with a resolved real path as the fallback.
 * A camera shot is written straight to cameraFile. Either way showImage loads the file, shrinks it
 * when a side is too long and passes its Uri to openEditor.
 */
package net.nortenex.squarepix.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.helpers.ImageUtils;
import net.nortenex.squarepix.helpers.Statics;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{

	/*
	 * #######################
	 * ##### Class stuff #####
	 * #######################
	 */

	// Permissions
	private boolean storagePermitted = false;

	// Camera capture
	private File cameraFile;
	/**
	 * Set together with cameraFile just before the capture intent starts. The camera app writes
	 * its photo to this Uri, and onActivityResult then reads the file back through cameraFile.
	 */
	private Uri cameraUri;

	/*
	 * #######################
	 * ##### Code stuff ######
	 * #######################
	 */

	private File copyUriToFile(final Uri uri) {
		// Copies the content behind uri into a new temp image file in 1 KB chunks. It returns null
		// if creating, opening, reading or writing throws, so that the caller can try the real
		// path instead.
		InputStream in = null;
		FileOutputStream out = null;
		File tmp;

		try {
			tmp = ImageUtils.createTempImageFile(this);
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(tmp);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			ImageUtils.logException(e);
			// Signal the caller to fall back to the real path
			tmp = null;
		} finally {
			// Both streams are closed whether or not the copy worked. A failure while closing is
			// only logged and does not change the returned file.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				ImageUtils.logException(e);
			}
		}
		return tmp;
	}

	/**
	 * Loads the image, and if a side exceeds the shorter screen side it scales and saves a copy
	 * for the editor. Otherwise the editor gets the original file Uri. If loading fails, only a
	 * toast is shown.
	 */
	private void showImage(final String inputPath) {
		// Getting window parameters (necessary for resizing)
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		// Example: on a 1080x1920 screen the limit is 1080, so a 3000x2000 photo takes the resize
		// branch, while a 1000x800 one opens unchanged.
		final int maxWidth = Math.min(screenHeight, screenWidth);

		// Final uri
		String returnUri = new File(inputPath).toURI().toString();
		ImageUtils.logMessage("generated uri: " + returnUri);

		// Load bitmap
		Bitmap bmp = ImageUtils.loadBitmap(getApplicationContext(), returnUri);
		if (bmp == null) {
			Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
			return;
		}

		// First, check if it's too big
		if (bmp.getWidth() > maxWidth || bmp.getHeight() > maxWidth) {

			ImageUtils.logTagged("e", "Resizing too big img: " + bmp.getWidth() + "x" + bmp.getHeight());
			bmp = ImageUtils.scaleBitmap(bmp, maxWidth, false);
			// After a capture, the scaled bitmap overwrites cameraFile itself. cameraFile keeps
			// that value afterwards, so later oversized gallery images are saved there too.
			final File tmpFile = (cameraFile == null) ? ImageUtils.createTempImageFile(this) : cameraFile;

			// Save new file and get new Uri
			final Uri tmpUri = Uri.fromFile(tmpFile);
			// The editor opens only when saveBitmap reports success.
			if (ImageUtils.saveBitmap(bmp, tmpFile, this)) {
				returnUri = tmpUri.toString();
				openEditor(returnUri);
			}
		} else {
			ImageUtils.logTagged("e", "not resizing");
			openEditor(returnUri);
		}
	}

	private void openEditor(String uri) {
		final Intent intent = new Intent(this, EditorActivity.class);
		intent.putExtra("fromMain", 1);
		intent.putExtra("image", uri);
		startActivity(intent);
	}

	/*
	 * ################################
	 * ##### Code stuff : Events ######
	 * ################################
	 */

	private void requestStoragePermission() {
		// Runtime permission checks exist only from Android 6.0 (M) onward; older versions grant
		// the permission at install, so the flag is set directly. Request code 120 must match the
		// case in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 120);
			} else {
				storagePermitted = true;
			}
		} else {
			// Auto grant
			storagePermitted = true;
		}
	}

	/*
	 * ################################
	 * ##### Code stuff : Images ######
	 * ################################
	 */

	private void pickImageFromGallery() {
		final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 130);
	}

	private void captureImage() {
		// The target file has to exist before launching, because the capture intent carries its
		// Uri as EXTRA_OUTPUT. Request code 131 is the one onActivityResult checks.
		cameraFile = ImageUtils.createTempImageFile(this);
		cameraUri = Uri.fromFile(cameraFile);
		startActivityForResult(createCaptureIntent(), 131);
	}

	private Intent createCaptureIntent() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		return intent;
	}

	/*
	 * ###############################
	 * ##### Listeners : Events ######
	 * ###############################
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and captures are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 130:
					final Uri returnUri = data.getData();
					ImageUtils.logMessage("returnUri: " + returnUri.toString());
					File tmpFile = copyUriToFile(returnUri);
					// A null from copyUriToFile means the stream copy failed, so the image is read
					// from the path that getRealPath resolves instead.
					if (tmpFile == null) {
						final String tmpFilePath = ImageUtils.getRealPath(getApplicationContext(), returnUri);
						tmpFile = new File(tmpFilePath);
						ImageUtils.logTagged("e", "Can't load from inputStream, trying from path: " + tmpFile.getAbsolutePath());
					}
					showImage(tmpFile.getAbsolutePath());
					break;

				case 131:
					showImage(cameraFile.getAbsolutePath());
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Buttons
			case R.id.btFolder:
				// Without permission, a tap only asks for it and shows a toast. The user has to
				// tap again after granting it.
				if (storagePermitted) {
					pickImageFromGallery();
				} else {
					requestStoragePermission();
					Toast.makeText(this, R.string.needs_permission, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btCamara:
				if (storagePermitted) {
					captureImage();
				} else {
					requestStoragePermission();
					Toast.makeText(this, R.string.needs_permission, Toast.LENGTH_SHORT).show();
				}
				break;

			// Default
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().setBackgroundDrawable(null);

		// Needs permission dialog
		requestStoragePermission();

		final View btCamara = findViewById(R.id.btCamara);
		final View btFolder = findViewById(R.id.btFolder);

		btCamara.setOnClickListener(this);
		btFolder.setOnClickListener(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 120: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission was granted
					storagePermitted = true;

				} else {

					// permission denied!
					Toast.makeText(this, R.string.needs_permission, Toast.LENGTH_SHORT).show();
				}
				break;
			}

			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Google Analytics
		final Tracker tracker = ((Statics) this.getApplication()).getTracker();
		// The cast requires the application object to be a Statics. Each start sends one screen
		// view named after this class.
		tracker.setScreenName(getClass().getName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
