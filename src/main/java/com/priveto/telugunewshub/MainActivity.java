/*
 * Builds the main screen: it applies the first saved theme's toolbar and status-bar colours, fills
 * a ViewPager with CategoryPagerAdapter pages and ties a TabLayout to it, then records the launch
 * for RateUsDialog. The options menu opens one of four other screens through
 * CommonUtils.openActivity, and only the notifications screen gets a Bundle, with a "type" extra
 * of "0". lastAdPosition is static, so every instance shares one value, and that value outlives
 * each activity for the life of the process.
 */
package com.priveto.telugunewshub;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.Utils.RateUsDialog;
import com.priveto.telugunewshub.adapter.CategoryPagerAdapter;
import com.priveto.telugunewshub.model.ThemeSetting;

/**
 * The start: one tab a news category, and a menu to the other screens.
 */
public class MainActivity extends AppCompatActivity {

    // Where NewsApi put the last ad row; the next one goes seven rows after it.
    public static int lastAdPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Color.parseColor below throws IllegalArgumentException when a stored string is not a
        // colour it understands, so both theme strings must parse.
        ThemeSetting theme = new PrefHelper(this).getThemeColors().get(0);
        Toolbar toolbar = CommonUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(theme.getToolbarColor()));
        // Window.setStatusBarColor exists only from API 21, hence the version check; older devices
        // keep the default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(theme.getStatusBarColor()));
        }

        ViewPager viewPager = CommonUtils.findViewInActivity(this, R.id.viewpager);
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = CommonUtils.findViewInActivity(this, R.id.tabs);
        // setupWithViewPager makes one tab per adapter page, titled by the adapter's page titles,
        // so the two styling calls after it run once those tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        CommonUtils.applyTabBackground(tabLayout, this);
        CommonUtils.applyTabIndicatorTheme(tabLayout, this);

        // Runs on every onCreate, which includes the activity being recreated after a
        // configuration change such as rotation.
        RateUsDialog.recordLaunch(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notifications) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            CommonUtils.openActivity(this, ActivityNotification.class, bundle, false, true);
        } else if (id == R.id.action_favourites) {
            CommonUtils.openActivity(this, ActivityOfflineNews.class, null, false, false);
        } else if (id == R.id.action_settings) {
            CommonUtils.openActivity(this, ActivitySetting.class, null, false, false);
        } else if (id == R.id.action_about) {
            CommonUtils.openActivity(this, ActivityAboutUs.class, null, false, false);
        }
        return super.onOptionsItemSelected(item);
    }
}
