/*
 * Counts app launches in a private "rateus" preferences file and, on the third counted launch,
 * shows a dialog asking the user to rate the app. recordLaunch does nothing once "dontshowagain"
 * is set. Otherwise it increments the launch counter and two other counters, stores the first
 * launch time once, and passes its own editor to showRateDialog so the buttons write to the same
 * file. The Rate now and No thanks buttons set "dontshowagain", while Remind me later resets the
 * launch count to zero, so the dialog returns after three more launches.
 */
package com.priveto.telugunewshub.Utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.priveto.telugunewshub.R;

public class RateUsDialog {
    private static String remindMeLaterKey = "isRemindmeLater";
    private static String dayOfRemindMeLaterKey = "dayOfRemindMeLater";
    private static String starCountKey = "count_star";
    private static String shareCountKey = "count_share";

    public static void recordLaunch(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rateus", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("dontshowagain", false)) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            // The dialog fires only when the new count equals exactly 3, so a count that has
            // already passed 3 without a button press never triggers it again.
            long launchCount = sharedPreferences.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launchCount);
            int starCount = sharedPreferences.getInt(starCountKey, 0) + 1;
            int shareCount = sharedPreferences.getInt(shareCountKey, 0) + 1;
            editor.putInt(starCountKey, starCount);
            editor.putInt(shareCountKey, shareCount);
            long firstLaunchDate = sharedPreferences.getLong("date_firstlaunch", 0);
            // A stored 0 means no first launch time has been recorded yet, so the first value
            // written is kept from then on.
            if (firstLaunchDate == 0) {
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
            }
            if (launchCount == 3) {
                showRateDialog(context, editor);
            }
            // This commit runs as soon as show() returns, before any button is pressed, so the
            // count of 3 is saved first and a later button commit through the same editor
            // overwrites it.
            editor.commit();
        }
    }

    /**
     * The button handlers write through the caller's editor, so their changes land in whichever
     * preferences file that editor came from.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rateus_dialog);
        Button rateNowButton = (Button) dialog.findViewById(R.id.tv_ratenow);
        Button remindLaterButton = (Button) dialog.findViewById(R.id.tv_remindmelater);
        Button noThanksButton = (Button) dialog.findViewById(R.id.tv_nothanx);

        // The Rate now button takes the current theme's button color, read through PrefHelper's
        // single-element theme list.
        rateNowButton.setBackgroundColor(Color.parseColor(new PrefHelper(context).getThemeColors().get(0).getButtonColor()));

        // Copies the window's current attributes, then widens the dialog to the full screen width
        // with a height that wraps its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                try {
                    // The market: URI opens the store listing for this package; if no app can
                    // handle it, the exception is logged and the dialog still closes.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.i("Exception", e.toString());
                }
                dialog.dismiss();
            }
        });
        remindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putBoolean(remindMeLaterKey, true);
                // Resetting the count to 0 means the next three recordLaunch calls bring it back
                // to 3 and show the dialog again.
                editor.putLong("launch_count", 0);
                editor.putLong(dayOfRemindMeLaterKey, System.currentTimeMillis());
                editor.commit();
                dialog.dismiss();
            }
        });
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editor != null) {
                    // Sets the same flag as Rate now, so recordLaunch stops counting entirely.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
