/*
 * Feeds a ViewPager with banner pages, each an inflated list_viewpage layout whose image Picasso
 * loads from the banner item's URL. Pages are plain views rather than fragments, so the view
 * returned from instantiateItem doubles as the page key that isViewFromObject compares and
 * destroyItem removes.
 */
package com.priveto.telugunewshub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.model.BannerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<BannerItem> items;
    LayoutInflater inflater;
    String pendingTitle = null;

    public BannerPagerAdapter(Context context, ArrayList<BannerItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the page view itself as its key object.
        return view == object;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.list_viewpage, container, false);
        // Locate the ImageView in list_viewpage.xml
        ImageView img = (ImageView) itemView.findViewById(R.id.view_img);

        BannerItem item = items.get(position);

        Picasso.with(context).load(item.getImageUrl()).into(img);
        // The pager expects the adapter to attach the page to the container itself, so returning
        // the view without adding it would leave the page blank.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);

    }
}
