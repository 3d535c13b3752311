/*
 * Reacts to the rating bar in SaveDialogFragment. A rating of 3 or more opens the store page, and
 * 2 or less shows an apology. Every change hides the rating section and stores the "rated" flag so
 * the dialog stops asking.
 */
package net.nortenex.squarepix.helpers;

import android.content.SharedPreferences;
import android.widget.RatingBar;
import android.widget.Toast;

import net.nortenex.squarepic.R;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final SaveDialogFragment owner;
    final SharedPreferences prefs;
    
    RatingChangeListener(SaveDialogFragment owner, SharedPreferences prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }
    
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A value between 2 and 3, such as 2.5 if the bar allows half steps, matches no branch and
        // only hides and records.
        if (rating <= 2) {
            // had 1 or 2 stars, apologize
            Toast.makeText(owner.getActivity(), R.string.sorry_rate, Toast.LENGTH_SHORT).show();
        }
        else if (rating == 3) {
            owner.openPlayStore();
            Toast.makeText(owner.getActivity(), R.string.share_experience_mid, Toast.LENGTH_SHORT).show();
        }
        else if (rating > 3) {
            owner.openPlayStore();
            Toast.makeText(owner.getActivity(), R.string.share_experience_mid, Toast.LENGTH_SHORT).show();
        }
        
        // Needs the fragment's views from onCreateView, since hideRating uses them.
        owner.hideRating();
        
        // don't ask again
        prefs.edit().putBoolean("rated", true).apply();
    }
}
