/*
 * Editor screen that loads one picture from the launching intent and shows it over a background,
 * either a blurred copy of the same picture under a darkening overlay or a flat color. The user
 * can change border padding, image scale and rotation through one shared seek bar, and blur and
 * overlay opacity through two others. openedTool records which panel is open and decides how
 * applySeekValue reads the shared bar. Edits first set fields, then push them to the views through
 * applyBackground, updateFilterAlpha, applyBorderPadding, updateImageSize and applyRotation;
 * showContent runs all five once after loading. Saving opens SaveDialogFragment, whose choice
 * arrives in onImageSaved, which draws the container into a bitmap, writes a JPEG under the public
 * Pictures folder, and then notifies, shares or scans it.
 */
package net.nortenex.squarepix.activities;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.helpers.BitmapBlur;
import net.nortenex.squarepix.helpers.ImageSavedListener;
import net.nortenex.squarepix.helpers.ImageUtils;
import net.nortenex.squarepix.helpers.SaveDialogFragment;
import net.nortenex.squarepix.helpers.Statics;

public class EditorActivity extends AppCompatActivity implements
        View.OnClickListener, ImageSavedListener {

    /**
     * Color the picker opens on when no color has been kept yet, because a lastBgColor of 0 means
     * none.
     */
    private static final int DEFAULT_PICKER_COLOR = Color.parseColor("#53a2be");
    ImageView image;
    View imgContainer;
    View darkFilter;
    /**
     * Set to false by every edit and to true by onImageSaved; onBackPressed reads it to decide
     * whether to ask before leaving, and saveImage hands it to the dialog.
     */
    private boolean saved = false;
    private View bgToolView;
    private View seekBarToolView;
    private View bgImageButton;
    private View bgColorButton;
    private SeekBar sizeSeekBar;
    private SeekBar blurSeekBar;
    private SeekBar opacitySeekBar;
    private TextView seekBarLabel;
    private TextView blurLabel;
    private TextView opacityLabel;
    private TextView seekBarDesc;
    private ImageView bgImage;
    private View backgroundView;
    /**
     * applySeekValue skips the first value it receives after a tool toggle clears this flag, and
     * applies every later value. The toggle's own setMax/setProgress on the shared bar can report
     * a change, and skipping it keeps the previous tool's bar position from being written into the
     * new tool's field.
     */
    private boolean ignoreNextChange = false;
    private Context appContext;
    private AlertDialog discardDialog;
    private Dialog colorDialog;
    /**
     * Open panel code: -1 none, 0 background, 2 border, 3 image size, 4 rotation; applySeekValue
     * also maps 1 to filter opacity.
     */
    private int openedTool = -1;
    /**
     * Overlay opacity in percent; updateFilterAlpha turns 30 into alpha 0.3.
     */
    private int filterOpacity = 30;
    /**
     * Image size as a percent of the container side that the image's longer edge is fitted to.
     */
    private int imageScale = 90;
    private int borderSize = 5;
    /**
     * ARGB color of the flat background; 0 is the sentinel for the blurred-image background, so
     * fully transparent black can't be chosen as a color.
     */
    private int bgColor = 0x00000000;
    /**
     * Last non-zero background color, kept while the image background is active so the picker
     * reopens on it.
     */
    private int lastBgColor = 0x00000000;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SeekBar.OnSeekBarChangeListener sizeListener = new EditorSeekListener(this);
    private SeekBar.OnSeekBarChangeListener blurListener = new BlurSeekListener(this);
    private SeekBar.OnSeekBarChangeListener opacityListener = new OpacitySeekListener(this);
    private String fileName;
    private Bitmap sourceBitmap;
    /**
     * Blur strength in percent, at least 1 once set through applyBlur; applyBackground turns it
     * into a radius of up to 25.
     */
    private int imgBlur = 50;
    private int rotation = 0;

    private void showBorderSlider() {
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(borderSize);
        setSeekBarDesc(borderSize, "/100 px");
    }

    private void showImageSizeSlider() {
        sizeSeekBar.setMax(100);
        sizeSeekBar.setProgress(imageScale);
        setSeekBarDesc(imageScale, "%");
    }

    /**
     * A max of 359 lets applySeekValue tell rotation mode apart from the 0..100 modes by checking
     * getMax.
     */
    private void showRotationSlider() {
        sizeSeekBar.setMax(359);
        sizeSeekBar.setProgress(rotation);
        setSeekBarDesc(rotation, "º");
    }

    /**
     * The background panel and the shared seek bar panel are never open together, so opening or
     * closing this one always slides the other out first.
     */
    private void toggleBgTool() {
        ignoreNextChange = false;
        ImageUtils.slideOut(seekBarToolView);
        if (openedTool == 0) {
            ImageUtils.slideOut(bgToolView);
            openedTool = -1;
        } else {
            ImageUtils.slideIn(bgToolView);
            openedTool = 0;
        }
        updateToolSliders();
    }

    /**
     * Label and range are rewritten whether the panel opens or closes, so a closed bar is still
     * left in border mode.
     */
    private void toggleBorderTool() {
        ignoreNextChange = false;
        ImageUtils.slideOut(bgToolView);
        if (openedTool == 2) {
            ImageUtils.slideOut(seekBarToolView);
            openedTool = -1;
        } else {
            ImageUtils.slideIn(seekBarToolView);
            openedTool = 2;
        }
        seekBarLabel.setText(R.string.action_border_long);
        showBorderSlider();
    }

    private void toggleImageTool() {
        ignoreNextChange = false;
        ImageUtils.slideOut(bgToolView);
        if (openedTool == 3) {
            ImageUtils.slideOut(seekBarToolView);
            openedTool = -1;
        } else {
            ImageUtils.slideIn(seekBarToolView);
            openedTool = 3;
        }
        seekBarLabel.setText(R.string.action_img_long);
        showImageSizeSlider();
    }

    private void toggleRotateTool() {
        ignoreNextChange = false;
        ImageUtils.slideOut(bgToolView);
        if (openedTool == 4) {
            ImageUtils.slideOut(seekBarToolView);
            openedTool = -1;
        } else {
            ImageUtils.slideIn(seekBarToolView);
            openedTool = 4;
        }
        seekBarLabel.setText(R.string.action_rotate_long);
        showRotationSlider();
    }

    private void confirmDiscard() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.confirm_discard).setMessage(R.string.confirm_discard_msg)
                .setPositiveButton(R.string.ok, new DismissAndFinishListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        discardDialog = dialogBuilder.create();
        discardDialog.show();
    }

    /**
     * The timestamped name, squarepix_<millis>.jpg, is chosen when the dialog opens and is read
     * later by onImageSaved once a destination is picked.
     */
    private void saveImage() {
        fileName = "squarepix_" + System.currentTimeMillis() + ".jpg";
        SaveDialogFragment sdf = SaveDialogFragment.newInstance(saved);
        sdf.show(getSupportFragmentManager(), "saveImageFragment");
    }

    /**
     * Bitmap size comes from the container's layout params, not its measured size, so they must
     * hold concrete pixel values; MATCH_PARENT or WRAP_CONTENT are negative and createBitmap
     * rejects them. Drawing the container renders its whole tree, so background, overlay, padding,
     * scale and rotation all appear in the result.
     */
    private Bitmap captureImage() {
        Bitmap bitmap = Bitmap.createBitmap(imgContainer.getLayoutParams().width, imgContainer.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        imgContainer.draw(canvas);
        return bitmap;
    }

    private void setSeekBarDesc(int val, String suffix) {
        String text = val + suffix;
        seekBarDesc.setText(text);
    }

    /**
     * With updateLabel false, as showContent calls it, this only marks the image unsaved.
     * Otherwise it clamps the blur to at least 1, so progress 0 becomes 1 and a radius of 0.25
     * rather than 0, and then rebuilds the blurred background.
     */
    final void applyBlur(int progress, boolean updateLabel) {
        saved = false;

        if (updateLabel) {
            imgBlur = Math.max(1, progress);
            applyBackground();
        }
    }

    /**
     * A tap on the notification opens ViewerActivity with the file URI in the "image" extra.
     * Notification id 1 and request code 0 with FLAG_UPDATE_CURRENT mean each new save replaces
     * the previous notification and its pending intent's extras.
     */
    private void notifySaved(File file) {
        Intent intent = new Intent(this, ViewerActivity.class);
        intent.putExtra("image", Uri.fromFile(file).toString());
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder n = new NotificationCompat.Builder(getApplicationContext())
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(getString(R.string.image_saved))
                .setContentText(getString(R.string.image_saved_desc))
                .setAutoCancel(true);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1, n.build());
    }

    /**
     * A null or empty package opens the general share chooser; any other package limits the send
     * intent to that app, but only after an installed check for Instagram, and otherwise shows a
     * not-installed toast.
     */
    private void shareImage(File file, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (packageName == null || packageName.equals("")) {
            Toast.makeText(this, R.string.preparing_share, Toast.LENGTH_SHORT).show();
            startActivity(Intent.createChooser(intent, "Share to"));
        } else if (ImageUtils.isPackageInstalled("com.instagram.android", appContext)) {
            Toast.makeText(this, R.string.preparing_share, Toast.LENGTH_SHORT).show();
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share to"));
        } else {
            Toast.makeText(this, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the percentage and applies it to the overlay at once, e.g. 45 gives alpha 0.45.
     */
    final void setFilterOpacity(int opacity, boolean updateResult) {
        filterOpacity = opacity;
        updateFilterAlpha();
    }

    /**
     * Called with the shared bar's progress. Each case also checks getMax so that a value reported
     * while the bar is still in another tool's range is not applied to the wrong field.
     */
    final void applySeekValue(int progress) {
        saved = false;

        if (!ignoreNextChange) {
            ignoreNextChange = true;
        } else {
            switch (openedTool) {
                case 1:
                    if (sizeSeekBar.getMax() == 100) {
                        filterOpacity = progress;
                        updateFilterAlpha();
                        setSeekBarDesc(progress, "%");
                    }
                    break;
                case 2:
                    if (sizeSeekBar.getMax() == 100) {
                        borderSize = progress;
                        applyBorderPadding();
                        setSeekBarDesc(progress, "/100 px");
                    }
                    break;
                case 3:
                    if (sizeSeekBar.getMax() == 100) {
                        // Scale never goes under 10 percent, e.g. progress 3 gives 10%, and the
                        // label shows the clamped value too.
                        imageScale = Math.max(10, progress);
                        updateImageSize();
                        setSeekBarDesc(Math.max(10, progress), "%");
                    }
                    break;
                case 4:
                    if (sizeSeekBar.getMax() == 359) {
                        rotation = progress;
                        applyRotation();
                        setSeekBarDesc(progress, "º");
                    }
                    break;
            }
        }
    }

    /**
     * Runs from onCreate and onNewIntent. A save dialog still showing belongs to the previous
     * picture, so it is dismissed first.
     */
    private void handleIntent(Intent intent) {
        appContext = getApplicationContext();

        Fragment frag = this.getSupportFragmentManager().findFragmentByTag("saveImageFragment");
        if (frag != null && frag.isVisible()
                && frag instanceof DialogFragment) {
            ((DialogFragment) frag).dismiss();
        }

        if (intent == null) {
            showLoadError();
            return;
        }

        Uri imageUri;
        // Launches carrying a non-negative "fromMain" extra pass the URI as the "image" string;
        // any other launch takes the intent's data URI.
        if (intent.getIntExtra("fromMain", -1) >= 0) {
            String i = intent.getStringExtra("image");
            if (i != null && !i.equals("")) {
                imageUri = Uri.parse(i);
            } else {
                showLoadError();
                return;
            }
        } else {
            imageUri = intent.getData();
        }
        // Decodes the full-size picture; it is kept as the source for display, blurring and
        // aspect-ratio math.
        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (Exception e) {
            showLoadError();
        }

        // Views and listeners are looked up again on every call, so a new intent rebinds them as
        // well.
        bgToolView = findViewById(R.id.bgTool);
        seekBarToolView = findViewById(R.id.seekBarTool);

        seekBarLabel = (TextView) findViewById(R.id.seekBarText);
        opacityLabel = (TextView) findViewById(R.id.seekBarOpacityText);
        blurLabel = (TextView) findViewById(R.id.seekBarBlurText);
        seekBarDesc = (TextView) findViewById(R.id.seekBarDesc);

        sizeSeekBar = (SeekBar) findViewById(R.id.seekBar);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBarBlur);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBarOpacity);

        imgContainer = findViewById(R.id.imgContainer);
        backgroundView = findViewById(R.id.background);
        darkFilter = findViewById(R.id.darkFilter);

        image = (ImageView) findViewById(R.id.image);
        bgImage = (ImageView) findViewById(R.id.imageBg);

        sizeSeekBar.setOnSeekBarChangeListener(sizeListener);
        blurSeekBar.setOnSeekBarChangeListener(blurListener);
        opacitySeekBar.setOnSeekBarChangeListener(opacityListener);

        bgImageButton = findViewById(R.id.bgToolImg);
        bgImageButton.setOnClickListener(this);

        bgColorButton = findViewById(R.id.bgToolColor);
        bgColorButton.setOnClickListener(this);
        // The image-background button starts highlighted; setBgColor and switchToBgImage swap the
        // highlight between the two buttons.
        bgColorButton.setBackgroundColor(Color.TRANSPARENT);
        bgImageButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        findViewById(R.id.actionBg).setOnClickListener(this);
        findViewById(R.id.actionBorder).setOnClickListener(this);
        findViewById(R.id.actionImg).setOnClickListener(this);
        findViewById(R.id.actionRotate).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // The square sizing is posted to run after layout, and showImage then delays showing the
        // content by a further 200 ms.
        setupLayoutListener();
        showImage();
        setupAds();
    }

    /**
     * Switches to flat-color mode: highlights the color button, disables the blur and opacity
     * bars, and paints the color. lastBgColor is left unchanged here and is updated only when
     * switching back to the image.
     */
    final void setBgColor(int bgColor) {
        bgImageButton.setBackgroundColor(Color.TRANSPARENT);
        bgColorButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        this.bgColor = bgColor;
        updateToolSliders();
        applyBackground();
    }

    /**
     * Same values as the field initializers; openedTool and saved are not touched.
     */
    private void resetDefaults() {
        filterOpacity = 30;
        imageScale = 90;
        borderSize = 5;
        bgColor = 0x00000000;
        lastBgColor = 0x00000000;
        imgBlur = 50;
        rotation = 0;
    }

    private void showLoadError() {
        Toast.makeText(this, R.string.error_loading_image, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The banner loads once; the interstitial is created with the application context and given
     * its first load here.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(appContext);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        loadAdRequest();
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * An interstitial shows only once, so a new one is requested right after showing; if none is
     * loaded yet, nothing is shown.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            loadAdRequest();
        }
    }

    /**
     * Posting to the main view defers the square sizing until after the view has been laid out.
     */
    private void setupLayoutListener() {
        final View mainView = findViewById(R.id.main);
        mainView.post(new SquareLayoutRunnable(this, mainView));
    }

    /**
     * If a load error has already called finish, the delayed content reveal is not scheduled.
     */
    final void showImage() {
        image.setImageBitmap(sourceBitmap);
        if (!isFinishing()) {
            image.postDelayed(new ShowContentRunnable(this), 200);
        }
    }

    /**
     * Applies every stored value at once, which matters after a restore or a new intent, when the
     * fields differ from what the views show. applyBorderPadding also leaves the shared bar in
     * border mode.
     */
    final void showContent() {
        applyBlur(imgBlur, false);
        image.setVisibility(View.VISIBLE);
        applyBackground();
        updateFilterAlpha();
        applyBorderPadding();
        updateImageSize();
        applyRotation();
        findViewById(R.id.tools).setVisibility(View.VISIBLE);
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * Radius is imgBlur scaled to 0..25: 50 gives 12.5, 100 gives 25, 1 gives 0.25. Each call
     * blurs the full source bitmap again, so every blur change costs a full blur.
     */
    private void applyBackground() {
        if (bgColor == 0) {
            float radius = (imgBlur * 25) / 100.f;
            backgroundView.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageBitmap(BitmapBlur.blur(appContext, sourceBitmap, radius));
        } else {
            backgroundView.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);
            backgroundView.setBackgroundColor(bgColor);
        }
    }

    final void updateFilterAlpha() {
        darkFilter.setAlpha(filterOpacity / 100f);
    }

    /**
     * Padding is applied in raw pixels on all four sides and shrinks the drawn image inside its
     * view. Also resyncs the shared bar to border mode; the result is always true.
     */
    private boolean applyBorderPadding() {
        int padding = borderSize;
        image.setPadding(padding, padding, padding, padding);

        showBorderSlider();

        return true;
    }

    /**
     * Fits the image's longer side to the container. With a 1000x1000 container at 90%, a
     * 4000x3000 picture has aspect 1.333 and gets width 900 and height 675, while 3000x4000 gets
     * height 900 and width 675. A square picture takes the portrait branch.
     */
    private void updateImageSize() {
        int realWidth = imgContainer.getWidth();
        int realHeight = imgContainer.getHeight();

        ImageUtils.logTagged("updateImageSize", "fullWidth: " + realWidth);
        ImageUtils.logTagged("updateImageSize", "fullHeight: " + realHeight);

        int finalWidth;
        int finalHeight;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        float aspectRatio = width / (float) height;

        if (width > height) { //Horizontal
            ImageUtils.logMessage("Landscape image: " + width + "x" + height);
            finalWidth = (int) (realWidth * imageScale / 100f);
            finalHeight = (int) (finalWidth / aspectRatio);
        } else { //Vertical
            ImageUtils.logMessage("Portrait image: " + width + "x" + height);
            finalHeight = (int) (realHeight * imageScale / 100f);
            finalWidth = (int) (finalHeight * aspectRatio);
        }
        ImageUtils.logTagged("updateImageSize", "finalW: " + finalWidth);
        ImageUtils.logTagged("updateImageSize", "finalH: " + finalHeight);

        // Before layout, getWidth/getHeight return 0, so sizes are clamped to 1 to keep both
        // params positive.
        image.getLayoutParams().width = Math.max(1, finalWidth);
        image.getLayoutParams().height = Math.max(1, finalHeight);
        image.requestLayout();
    }

    /**
     * Rotation is a view property around the view's center, and captureImage includes it because
     * drawing the container applies child transforms.
     */
    private void applyRotation() {
        image.setRotation(rotation);
    }

    /**
     * The dialog is kept in a field so onStop can dismiss it.
     */
    private void openColorPicker() {
        if (lastBgColor == 0) {
            lastBgColor = DEFAULT_PICKER_COLOR;
        }
        colorDialog = new com.chiralcode.colorpicker.a(this, lastBgColor, new ColorSelectedListener(this));
        colorDialog.show();
    }

    /**
     * Highlights the image button, shows the dark overlay, and rebuilds the blurred background.
     */
    private void switchToBgImage() {
        darkFilter.setVisibility(View.VISIBLE);
        bgColorButton.setBackgroundColor(Color.TRANSPARENT);
        bgImageButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // The current color must be kept before bgColor is cleared, so the picker can reopen on
        // it. With the image background already selected there is no color to keep.
        if (bgColor != 0) {
            lastBgColor = bgColor;
        }
        bgColor = 0;
        updateToolSliders();
        applyBackground();
        updateFilterAlpha();
    }

    /**
     * In color mode the blur and opacity bars are disabled and keep their old positions; only
     * image mode writes the stored values back into them.
     */
    private void updateToolSliders() {
        if (bgColor == 0) {
            blurSeekBar.setEnabled(true);
            opacitySeekBar.setEnabled(true);
            blurLabel.setTextColor(getResources().getColor(R.color.textPrimary));
            opacityLabel.setTextColor(getResources().getColor(R.color.textPrimary));
            blurSeekBar.setProgress(imgBlur);
            opacitySeekBar.setProgress(filterOpacity);
        } else {
            blurSeekBar.setEnabled(false);
            opacitySeekBar.setEnabled(false);
            blurLabel.setTextColor(getResources().getColor(R.color.textMuted));
            opacityLabel.setTextColor(getResources().getColor(R.color.textMuted));
        }
    }

    /**
     * Scan a file so that it is accessible from other apps without rebooting
     *
     * @param path Absolute path to the file to scan
     */
    public void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{path}, null,
                new MediaScanListener(this));
    }

    /**
     * Destination 1 saves, shows the path in a toast and posts a notification; 2 shares to
     * Instagram; 3 opens the share chooser; any other value only saves. Each successful write is
     * then scanned, and once the folder exists an interstitial may follow even if the write
     * failed.
     */
    @Override
    public void onImageSaved(int destination) {
        saved = true;
        Bitmap bm = captureImage();

        File cameraFolder = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "SquarePix");

        // mkdirs runs only when the folder is missing; if it fails, nothing is written and no ad
        // is shown.
        if (!cameraFolder.exists() && !cameraFolder.mkdirs()) {
            Toast.makeText(this, R.string.error_creating_directory, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(cameraFolder, fileName);
            if (ImageUtils.saveBitmap(bm, file, this)) {
                switch (destination) {
                    case 1:
                        Toast.makeText(this,
                                String.format(getString(R.string.saved_to_storage),
                                        Uri.fromFile(file).getPath()),
                                Toast.LENGTH_SHORT)
                                .show();
                        notifySaved(file);
                        break;
                    case 2:
                        shareImage(file, "com.instagram.android");
                        break;
                    case 3:
                        shareImage(file, null);
                        break;
                }
                scanMediaFile(file.getAbsolutePath());
            }
            showInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so if either panel is visible both are closed and the activity
        // stays open.
        if ((bgToolView != null) && (bgToolView.getVisibility() == View.VISIBLE) ||
                (seekBarToolView != null) && (seekBarToolView.getVisibility() == View.VISIBLE)) {
            ImageUtils.slideOut(bgToolView);
            ImageUtils.slideOut(seekBarToolView);
            openedTool = -1;
        } else {
            // Leaving after unsaved edits asks for confirmation first.
            if (saved) {
                finish();
            } else {
                confirmDiscard();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                onBackPressed();
                break;
            case R.id.bgToolImg:
                switchToBgImage();
                break;
            case R.id.bgToolColor:
                openColorPicker();
                break;
            case R.id.actionBg:
                toggleBgTool();
                break;
            case R.id.actionBorder:
                toggleBorderTool();
                break;
            case R.id.actionImg:
                toggleImageTool();
                break;
            case R.id.actionRotate:
                toggleRotateTool();
                break;
            case R.id.save:
                saveImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Drops the window background, so the layout's views paint the whole screen.
        getWindow().setBackgroundDrawable(null);
        // Restored values are in place before handleIntent, so the delayed showContent applies
        // them instead of the defaults.
        if (savedInstanceState != null) {
            openedTool = savedInstanceState.getInt("opened");
            filterOpacity = savedInstanceState.getInt("filterOpacity");
            imageScale = savedInstanceState.getInt("imageSize");
            borderSize = savedInstanceState.getInt("borderSize");
            bgColor = savedInstanceState.getInt("bgColor");
            lastBgColor = savedInstanceState.getInt("lastBgColor");
            imgBlur = savedInstanceState.getInt("imgBlur");
            rotation = savedInstanceState.getInt("rotate");
        }
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // Defaults are reset before the new picture loads so that edits to the previous picture
        // don't carry over.
        resetDefaults();
        handleIntent(i);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        // Keys must match the ones read in onCreate; "imageSize" and "rotate" differ from the
        // field names.
        super.onSaveInstanceState(saveState);
        saveState.putInt("opened", openedTool);
        saveState.putInt("filterOpacity", filterOpacity);
        saveState.putInt("imageSize", imageScale);
        saveState.putInt("borderSize", borderSize);
        saveState.putInt("bgColor", bgColor);
        saveState.putInt("lastBgColor", lastBgColor);
        saveState.putInt("imgBlur", imgBlur);
        saveState.putInt("rotate", rotation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker tracker = ((Statics) getApplication()).getTracker();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStop() {
        // Both dialogs are dismissed when the activity stops, so neither stays attached to a
        // window that is going away.
        if (discardDialog != null && discardDialog.isShowing()) {
            discardDialog.dismiss();
        }
        if (colorDialog != null && colorDialog.isShowing()) {
            colorDialog.dismiss();
        }
        super.onStop();
    }
}
