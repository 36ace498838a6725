/*
 * Checks ActivitySetting as reached from MainActivity's settings menu item. The night-mode and
 * notification toggles start from the saved PrefHelper values, write back to them, and recolour
 * the screen at once. Back returns to MainActivity. Lists built after a theme change use that
 * theme's row colour.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priveto.telugunewshub.Utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Goes through the menu, as a user would: the intent MainActivity starts is the one
     * ActivitySetting is built from, so the screen sees whatever MainActivity put in it.
     */
    private static ActivitySetting openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return Robolectric.buildActivity(ActivitySetting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Bar and status colours come as hex strings for Color.parseColor; background and title
     * colours come as ints. The casts expect plain colour backgrounds and fail with
     * ClassCastException on any other drawable.
     */
    private static void assertColours(ActivitySetting settings, String bar, String status, int back, int title) {
        assertEquals(Color.parseColor(bar), ((ColorDrawable) settings.findViewById(R.id.toolbar1).getBackground()).getColor());
        assertEquals(Color.parseColor(status), settings.getWindow().getStatusBarColor());
        assertEquals(back, ((ColorDrawable) settings.findViewById(R.id.cl_setting).getBackground()).getColor());
        assertEquals(title, ((TextView) settings.findViewById(R.id.night_mode_title)).getCurrentTextColor());
    }

    @Test
    public void nightModeAndNotificationsAreSavedAndBackOpensTheStart() {
        ActivitySetting settings = openSettings();
        ToggleButton night = settings.findViewById(R.id.toggle_theme);
        ToggleButton notifications = settings.findViewById(R.id.toggle_Notification);
        // With nothing saved, night mode starts off and notifications start on.
        assertFalse(night.isChecked());
        assertTrue(notifications.isChecked());

        night.performClick();
        // A new PrefHelper reads the stored value, so this proves the click was saved, not just
        // shown.
        assertTrue(new PrefHelper(settings).getThemeColors().get(0).isNightMode());
        assertColours(settings, "#3C3C3C", "#3C3C3C", Color.BLACK, Color.WHITE);
        notifications.performClick();
        assertFalse(new PrefHelper(settings).isNotificationEnabled());

        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the whole flag set means no flag other than FLAG_ACTIVITY_CLEAR_TOP may
        // be added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    public void savedNightModeShowsCheckedAndOffRestoresTheLightColours() {
        // Written before the activity is built, so the toggles must take their initial state from
        // storage.
        PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());
        prefs.applyDarkTheme();
        prefs.setNotificationEnabled(false);
        ActivitySetting settings = openSettings();
        ToggleButton night = settings.findViewById(R.id.toggle_theme);
        assertTrue(night.isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggle_Notification)).isChecked());

        night.performClick();
        assertFalse(prefs.getThemeColors().get(0).isNightMode());
        // The light theme's status colour differs from its bar colour in the last hex digit,
        // #1D2749 against #1D2748.
        assertColours(settings, "#1D2748", "#1D2749", Color.WHITE, Color.BLACK);
    }

    @Test
    public void listsOpenedAfterwardsUseTheRowsOfTheSavedTheme() {
        Waits.startNewsServer();
        assertEquals(Color.WHITE, firstRowBackground());
        // The theme changes with no settings screen open; only the next MainActivity, built in
        // firstRowBackground, shows the effect.
        new PrefHelper(RuntimeEnvironment.getApplication()).applyDarkTheme();
        assertEquals(Color.BLACK, firstRowBackground());
    }

    /**
     * Builds a new MainActivity each call and waits until the adapter has more than one row. It
     * then lays the list out at 1080 by 5000 so child views exist, and reads the first one's
     * background.
     */
    private static int firstRowBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_cat_news);
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        Views.layOut(list, 1080, 5000);
        return ((ColorDrawable) list.getChildAt(0).getBackground()).getColor();
    }
}
