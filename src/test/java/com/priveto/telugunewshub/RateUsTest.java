/*
 * Checks MainActivity's rate-us prompt across repeated launches. The first two launches show
 * nothing and the third shows a dialog; each test then checks what one button does to later
 * launches. The count carries over from one built activity to the next within a test. main holds
 * the newest activity, and the started intents are read from it.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    private MainActivity main;

    /** Launches MainActivity count times; the rate-us dialog shown by the last launch, or null. */
    private Dialog launch(int count) {
        int shown = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < count; i++) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Counting shown dialogs, not just reading getLatestDialog, matters because the latest
        // dialog stays set after earlier launches. Without the count, launch(2) after a prompt
        // would return the old dialog.
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void rateNowOnTheThirdLaunchOpensTheStorePage() {
        assertNull(launch(2));
        Dialog dialog = launch(1);
        dialog.findViewById(R.id.tv_ratenow).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.priveto.telugunewshub", store.getDataString());
        // After Rate now, the next third launch brings no prompt.
        assertNull(launch(3));
    }

    @Test
    public void rateNowWithoutAStoreAppClosesTheDialog() {
        // Robolectric now throws ActivityNotFoundException for intents that nothing resolves, as
        // on a device with no store app. The click must still close the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog dialog = launch(3);
        dialog.findViewById(R.id.tv_ratenow).performClick();
        assertFalse(dialog.isShowing());
        assertNull(launch(3));
    }

    @Test
    public void remindMeLaterRestartsTheCountAndNoThanksEndsIt() {
        // A null from launch(3) would end in a NullPointerException, so this also checks that the
        // third launch prompts.
        launch(3).findViewById(R.id.tv_remindmelater).performClick();
        assertNull(launch(2));
        launch(1).findViewById(R.id.tv_nothanx).performClick();
        assertNull(launch(3));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
