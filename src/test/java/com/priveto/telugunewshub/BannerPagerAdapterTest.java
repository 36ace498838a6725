/*
 * Checks that BannerPagerAdapter loads a banner's image URL into the page's view_img: a pager in a
 * plain activity gets one item, is laid out so page 0 exists, and the test waits for a drawable
 * before sampling one pixel.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.priveto.telugunewshub.adapter.BannerPagerAdapter;
import com.priveto.telugunewshub.model.BannerItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerPagerAdapterTest {

    @Test
    public void aPagerShowsTheBannerImage() {
        Waits.startNewsServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        BannerItem item = new BannerItem();
        item.setImageUrl("http://media.example/TNH_Images/red.png");
        ArrayList<BannerItem> items = new ArrayList<>();
        items.add(item);
        pager.setAdapter(new BannerPagerAdapter(activity, items));
        // Laying the pager out gives it a size and lets it create page 0 before getChildAt(0)
        // reads it.
        Views.layOut(pager, 640, 480);
        ImageView image = pager.getChildAt(0).findViewById(R.id.view_img);
        Waits.until(() -> image.getDrawable() != null);
        assertEquals(Color.rgb(200, 40, 40), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));
    }
}
