/*
 * Checks two start-up facts under Robolectric: that the About menu item leads to an about page
 * whose text begins with the app description, and that the application installs ACRA crash
 * reporting with toast mode, the crash toast text resource and the report form address its
 * configuration names.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutAndCrashReportsTest {

    @Test
    public void aboutFromTheMenuShowsTheAboutPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        // The intent MainActivity started is replayed to build the about screen, so this also
        // checks the menu wiring.
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(1)).getText().toString().startsWith("Telugu News Hub is a news reader app."));
    }

    @Test
    public void theAppStartsCrashReportsAsItsAnnotationSays() {
        // Getting the application makes Robolectric create it, running its start-up before ACRA is
        // queried.
        RuntimeEnvironment.getApplication();
        assertSame(ACRA.getErrorReporter(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());
        assertEquals("http://crashreports.example/androidreports/TeluguNewsHub/reports.php", ACRA.getConfig().formUri());
    }
}
