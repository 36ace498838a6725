/*
 * Starts MainActivity under Robolectric and checks that the tab strip shows exactly seven category
 * tabs, titled in the order the array gives.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheSevenCategoryTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The titles come from the pager adapter through setupWithViewPager, so this also fixes
        // the adapter's page order.
        String[] titles = {"తాజా వార్తలు", "ముఖ్యాంశాలు", "సినిమా", "బిజినెస్", "క్రీడలు", "టెక్నాలజి", "లైఫ్ స్టైల్"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
