// Stand-in for SmartRate (not served here): a plain AlertDialog with the given title, text and
// button words and a RatingBar; the chosen rating goes to the callback.
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RatingBar;

public class SmartRate {

    public interface CallBack_UserRating {
        void userRating(int star);
    }

    public static void Rate(Activity activity, String title, String content, String continueText,
                            String googlePlayText, String clickHereText, String cancelText,
                            String thanksText, int mainColor, int openStoreFromXStars,
                            final CallBack_UserRating callback) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setView(ratingBar)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.userRating(Math.round(ratingBar.getRating()));
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
