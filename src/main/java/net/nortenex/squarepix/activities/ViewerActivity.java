/*
 * Full screen viewer for the image whose Uri string arrives in the image extra.
 * showImageFromIntent decodes it through the media store and shows it. It then wires the share,
 * home and edit buttons to listeners that share the image, go back or open the editor. onNewIntent
 * repeats this for a later intent. A missing extra or any load failure ends in an error toast and
 * finish.
 */
package net.nortenex.squarepix.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.helpers.ImageUtils;
import net.nortenex.squarepix.helpers.Statics;

public class ViewerActivity extends AppCompatActivity {

	/*
	 * #######################
	 * ##### Code stuff ######
	 * #######################
	 */

	private void showImageFromIntent(Intent intent) {
		final String str_uri = intent.getStringExtra("image");
		if (str_uri == null || str_uri.equals("")) {
			showErrorAndFinish();
		} else {
			try {
				final Uri uri = Uri.parse(str_uri);
				// getBitmap throws on an unreadable Uri, and the catch below sends that, like any
				// other exception here, to the error path.
				final Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				((ImageView) findViewById(R.id.image)).setImageBitmap(bmp);
				// The buttons are wired only after the image has loaded and been shown.
				findViewById(R.id.share).setOnClickListener(new ShareClickListener(this, str_uri, uri));
				findViewById(R.id.home).setOnClickListener(new HomeClickListener(this));
				findViewById(R.id.edit).setOnClickListener(new EditClickListener(this, uri));
			} catch (Exception e) {
				showErrorAndFinish();
				ImageUtils.logException(e);
			}
		}
	}

	private void showErrorAndFinish() {
		Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
		finish();
	}

	/*
	 * ###############################
	 * ##### Listeners : Events ######
	 * ###############################
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewer);
		getWindow().setBackgroundDrawable(null);

		showImageFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showImageFromIntent(intent);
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
