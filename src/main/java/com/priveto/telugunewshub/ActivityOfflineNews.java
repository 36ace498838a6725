/*
 * Lists articles saved in ArticleSaver's news table as a themed vertical list titled Favorite
 * News, adding native ads on the same schedule as the notification screen while the network is up.
 * onCreate runs setupViews, which builds the adapter and loads the rows, and then applyTheme,
 * which needs the toolbar and layout that setupViews found. loadOfflineNews opens the database,
 * rebuilds newsList from the cursor and closes both. onRestart repeats the load, so the list
 * matches the database each time the activity is restarted after being stopped.
 */
package com.priveto.telugunewshub;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.adapter.OfflineNewsListAdapter;
import com.priveto.telugunewshub.model.NewsItem;
import com.priveto.telugunewshub.model.ThemeSetting;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ActivityOfflineNews extends AppCompatActivity {

  PrefHelper prefs;
  /**
   * Opened and closed within each loadOfflineNews call rather than held open.
   */
  ArticleSaver dbHelper;
  OfflineNewsListAdapter adapter;
  ArrayList<NewsItem> newsList;
  LinearLayoutManager layoutManager;
  RecyclerView recyclerView;
  Toolbar toolbar;
  CoordinatorLayout coordinatorLayout;
  /**
   * List index of the most recently inserted ad; reset to 3 when the fourth row is read, and the
   * next ad goes seven slots later.
   */
  int lastAdPosition=3;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_offline_news);
    setupViews();
    applyTheme();
  }

  public void applyTheme(){
    PrefHelper prefs=new PrefHelper(this);
    // Only the first theme entry supplies the toolbar and status bar colours.
    ArrayList<ThemeSetting> list=prefs.getThemeColors();
    toolbar.setBackgroundColor(Color.parseColor(list.get(0).getToolbarColor()));
    // setStatusBarColor exists from API 21, and the window must draw system bar backgrounds for
    // the colour to show.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.parseColor(list.get(0).getStatusBarColor()));
    }
   CommonUtils.applyThemeColors(this,toolbar);
    CommonUtils.applyThemeColors(this,coordinatorLayout);
  }
  public void setupViews(){
    toolbar= CommonUtils.findViewInActivity(this,R.id.toolbar1);
    recyclerView= CommonUtils.findViewInActivity(this,R.id.rv_oflinenews_list);
    coordinatorLayout= CommonUtils.findViewInActivity(this,R.id.cl);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle("Favorite News");
    // The toolbar's navigation icon acts like the back button.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    prefs=new PrefHelper(this);
    dbHelper=new ArticleSaver(this);
    newsList=new ArrayList<>();
    layoutManager=new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // The night-mode flag is fixed when the adapter is built.
    adapter=new OfflineNewsListAdapter(newsList,this,prefs.getThemeColors().get(0).isNightMode());
    recyclerView.setAdapter(adapter);
    loadOfflineNews();
  }
  public void loadOfflineNews(){
    newsList.clear();
    // Notifying right after the clear keeps the RecyclerView from holding positions of old rows
    // while the list is rebuilt.
    adapter.notifyDataSetChanged();
    DisplayMetrics displayMetrics=new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    dbHelper.open();
    Cursor cursor=dbHelper.getNews();
    Log.i("Cursor",cursor.getCount()+"");
    // With zero rows nothing is added and no empty view is shown, so the list stays blank.
    if (cursor.getCount()>0&&cursor!=null){
      try{
        if (cursor.moveToFirst()){
          int k=0;
          do {
            NewsItem newsItem=new NewsItem();
            // Columns are read by index: 0 integer id turned into a string, 1 title, 2
            // description, 4 date kept as stored text, 5 used for both image URL and link.
            newsItem.setId(cursor.getInt(0)+"");
            newsItem.setTitle(cursor.getString(1));
            newsItem.setDescription(cursor.getString(2));
            newsItem.setImageUrl(cursor.getString(5));
            newsItem.setDate(cursor.getString(4));
            newsItem.setLink(cursor.getString(5));
            // Same ad schedule as the notification list. With a network, ads go at list indices 3,
            // 10, 17 and so on; without one, only rows are added.
            if (CommonUtils.isNetworkAvailable(this)){
              if (k==3){
                lastAdPosition=3;
                NewsItem item=new NewsItem();
                item.setAd(true);
                item.setSponsored(false);
                NativeExpressAdView admobView=new NativeExpressAdView(this);
                admobView.setAdSize(CommonUtils.isTablet(this)?new AdSize(280,300): new AdSize((int)(CommonUtils.pxToDp(displayMetrics.widthPixels,this)-20),320));
                admobView.setAdListener(new AdListener() {
                  @Override
                  public void onAdOpened() {
                    super.onAdOpened();
                  }
                });
                admobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest request= new AdRequest.Builder().build();
                admobView.loadAd(request);
                item.setAdView(admobView);
                newsList.add(item);
              }
              newsList.add(newsItem);
              int size=newsList.size();
              // place an ad seven entries after the previous one
              int nextAdPosition=lastAdPosition+7;
              // Only indices present after this row was appended are scanned, so the new ad lands
              // when the newest row reaches nextAdPosition.
              for (int i=0;i<size;i++){
                if (i==nextAdPosition){
                  lastAdPosition=i;
                  nextAdPosition=i+7;
                  NewsItem item=new NewsItem();
                  item.setAd(true);
                  item.setSponsored(false);
                  NativeExpressAdView view=new NativeExpressAdView(this);
                  view.setAdSize(CommonUtils.isTablet(this)?new AdSize(280,300): new AdSize((int)(CommonUtils.pxToDp(displayMetrics.widthPixels,this)-20),320));
                  AppEventsLogger logger=AppEventsLogger.newLogger(ActivityOfflineNews.this);
                  view.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                      super.onAdOpened();
                      logger.logEvent("Home_AdClicked");
                    }
                  });
                  view.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                  AdRequest request= new AdRequest.Builder().build();
                  view.loadAd(request);
                  item.setAdView(view);
                  // Inserting at i pushes the newest row down one place, so the ad sits above it.
                  newsList.add(i,item);
                }
              }
            } else {
              newsList.add(newsItem);

            }
            k++;
          } while (cursor.moveToNext());

          if (cursor!=null&&!cursor.isClosed()){
            cursor.close();
          }

        }
        adapter.notifyDataSetChanged();
      }catch (Exception exp){
        // Rows built before an exception stay in newsList.
        Log.i("Exception",exp.toString());
      }

    }
    // The cursor and database are closed on every path, including zero rows.
    cursor.close();
    dbHelper.close();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Reloading here picks up any database changes made while this activity was stopped.
    newsList.clear();
    loadOfflineNews();
  }
}
