/*
 * Prints a text picture of the main screen: the toolbar title, the tab titles with the selected
 * one in brackets, and one line per laid-out news row. Each row line shows its index, its date,
 * and either the image caption with "[image]" or the title and short text; rows without a title
 * print "[ad]" or "[loading more]".
 */
package com.priveto.telugunewshub;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the news stand-in, then the app as a device starts it (AppController,
 * then MainActivity), printing what the main screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Waits.startNewsServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // For tab titles A and B with 0 selected, the loop builds " [A]  B": brackets around
            // the selected title, two spaces before each of the others.
            titles.append(i == tabs.getSelectedTabPosition() ? " [" : "  ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        System.out.println("Tabs:" + titles);
        final RecyclerView list = activity.findViewById(R.id.rv_cat_news);
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        // RecyclerView creates child views only for rows that fit its laid-out height, so the tall
        // 20000-pixel layout lets many loaded rows be printed.
        Views.layOut(list, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_news_title);
            if (title == null) {
                System.out.println(String.format("%2d  %s", i, row.findViewById(R.id.ad_card_view) != null ? "[ad]" : "[loading more]"));
                continue;
            }
            TextView date = row.findViewById(R.id.tv_news_date);
            TextView text = row.findViewById(R.id.tv_news_joke_sdesc);
            boolean image = row.findViewById(R.id.news_img_layout).getVisibility() == View.VISIBLE;
            TextView caption = row.findViewById(R.id.tv_title_2);
            System.out.println(String.format("%2d  %s  %s  %s", i, date.getText(),
                    image ? caption.getText() : title.getText(), image ? "[image]" : "- " + text.getText()));
        }
    }
}
