/*
 * A dialog fragment with save, Instagram and share buttons that report codes 1, 2 and 3 to the
 * host activity through ImageSavedListener. A back button starts MainActivity. The "saved"
 * argument from newInstance decides whether the back button shows at first, and any of the three
 * actions also reveals it. A rating section shows until the user rates once. The "rated" flag in
 * the package's ".data" preferences is read in onCreateView and written by RatingChangeListener,
 * which calls back into hideRating and openPlayStore.
 */
package net.nortenex.squarepix.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import net.nortenex.squarepic.R;
import net.nortenex.squarepix.activities.MainActivity;

public class SaveDialogFragment extends DialogFragment implements View.OnClickListener {

    private View backButton;
    private View rootView;
    private RatingBar ratingBar;

    /**
     * Create the fragment through this factory: onCreateView reads the "saved" argument from
     * getArguments().
     */
    public static SaveDialogFragment newInstance(boolean isSaved) {
        SaveDialogFragment fragment = new SaveDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("saved", isSaved);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_save, container, false);
        if (isAdded()) {
            ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);

            // RatingChangeListener writes to this same file and key, so the two must change
            // together.
            SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName() + ".data", Context.MODE_PRIVATE);
            // was rated already?
            if (!prefs.getBoolean("rated", false)) {
                // listen for rating
                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, prefs));
            }
            else {
                hideRating();
            }

            rootView.findViewById(R.id.btSave).setOnClickListener(this);
            rootView.findViewById(R.id.btInsta).setOnClickListener(this);
            rootView.findViewById(R.id.btShare).setOnClickListener(this);
            backButton = rootView.findViewById(R.id.back);
            backButton.setOnClickListener(this);
            // true shows the back button from the start. false hides it until an action button is
            // pressed.
            if (getArguments().getBoolean("saved")) {
                backButton.setVisibility(View.VISIBLE);
            }
            else {
                backButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Hide the top rating bar
     */
    final void hideRating() {
        // Needs onCreateView to have run first, since ratingBar and rootView are assigned there.
        ratingBar.setVisibility(View.GONE);
        rootView.findViewById(R.id.separator).setVisibility(View.GONE);
        rootView.findViewById(R.id.titleRate).setVisibility(View.GONE);
    }

    /**
     * Open app by PlayStore
     */
    final void openPlayStore() {
        // Tries the market scheme first. If no app handles it, the catch opens the web store page
        // for the same package id.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    /**
     * Show "Home" button
     */
    private void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        // onClick casts the host activity to ImageSavedListener, so a host without it is rejected
        // here with IllegalStateException.
        if (!(getActivity() instanceof ImageSavedListener)) {
            throw new IllegalStateException("Activity must implement ImageSavedListener");
        }
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Each action button reports its code to the host and then shows the back button.
        switch (v.getId()) {
            case R.id.btSave: {
                ((ImageSavedListener) getActivity()).onImageSaved(1);
                showBackButton();
                break;
            }
            case R.id.btInsta: {
                ((ImageSavedListener) getActivity()).onImageSaved(2);
                showBackButton();
                break;
            }
            case R.id.btShare: {
                ((ImageSavedListener) getActivity()).onImageSaved(3);
                showBackButton();
                break;
            }
            case R.id.back:
                // Starts a new MainActivity. The dialog itself is not dismissed here.
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }

}
