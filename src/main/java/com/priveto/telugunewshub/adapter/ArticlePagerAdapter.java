/*
 * Supplies a swipeable pager with one ArticleDetailFragment per entry of a shared news list. Each
 * page's fragment is built when the pager asks for it, from the item at that position, with
 * arguments that depend on whether the list was loaded offline.
 */
package com.priveto.telugunewshub.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveto.telugunewshub.fragment.ArticleDetailFragment;
import com.priveto.telugunewshub.model.NewsItem;

import java.util.ArrayList;

/**
 * Pager adapter that shows one article detail fragment per news item,
 * so the user can swipe left and right between articles.
 */

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<NewsItem> items;
    boolean offline;

    public ArticlePagerAdapter(FragmentManager fm, ArrayList<NewsItem> items, boolean offline) {
        super(fm);
        this.items = items;
        this.offline = offline;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment detailFragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        // In offline mode the whole item is serialized under "data" so the fragment has the stored
        // article, while online pages receive only the content id.
        if (offline) {
            args.putSerializable("data", items.get(position));
        }
        args.putBoolean("isOffline", offline);
        args.putString("content_id", items.get(position).getId());
        detailFragment.setArguments(args);
        return detailFragment;

    }

    @Override
    public int getCount() {
        return items.size();
    }

}
