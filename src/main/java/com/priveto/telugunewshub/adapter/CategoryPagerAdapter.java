/*
 * Builds a fixed tab pager of news categories. The constructor fills a hardcoded list,
 * getPageTitle supplies each tab label, and getItem creates a CategoryNewsFragment that receives
 * only the category id under "cat_id".
 */
package com.priveto.telugunewshub.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.priveto.telugunewshub.fragment.CategoryNewsFragment;
import com.priveto.telugunewshub.model.Category;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The index in this list equals the pager position used by getItem and getPageTitle.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        // Must run in the constructor, before the pager first calls getCount; otherwise the pager
        // would see zero pages.
        loadCategories();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment categoryFragment = new CategoryNewsFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", categories.get(position).getId());
        categoryFragment.setArguments(args);
        return categoryFragment;

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    /**
     * Appends seven categories in display order, and the list index becomes the tab position, so
     * reordering these add calls reorders the tabs. A second call would append seven duplicates,
     * since nothing clears the list.
     */
    public void loadCategories() {
        Category c0 = new Category();
        c0.setName("తాజా వార్తలు");
        c0.setId("333");
        Category c1 = new Category();
        c1.setName("ముఖ్యాంశాలు");
        c1.setId("1");
        Category c2 = new Category();
        c2.setName("సినిమా");
        c2.setId("2");
        Category c3 = new Category();
        c3.setName("బిజినెస్");
        c3.setId("3");
        Category c4 = new Category();
        c4.setName("క్రీడలు");
        c4.setId("4");
        Category c5 = new Category();
        c5.setName("టెక్నాలజి");
        c5.setId("5");
        Category c6 = new Category();
        c6.setName("లైఫ్ స్టైల్");
        c6.setId("6");
        categories.add(c0);
        categories.add(c1);
        categories.add(c2);
        categories.add(c3);
        categories.add(c4);
        categories.add(c5);
        categories.add(c6);
    }
}
