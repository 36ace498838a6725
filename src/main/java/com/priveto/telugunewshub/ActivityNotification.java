/*
 * Shows the notification history stored by ArticleSaver as a themed vertical list, mixing in
 * native ads while the network is up, and shares an item once storage permissions are granted.
 * onCreate inflates the layout. initViews then wires the views, adapter and background colour, and
 * calls loadNotifications, which rebuilds notificationList from the cursor and refreshes the
 * adapter. requestStoragePermissionAndSave keeps the bitmap, title and description in fields so
 * onRequestPermissionsResult can finish the share after the system dialog returns. Back navigation
 * depends on the "type" extra of the launching intent.
 */
package com.priveto.telugunewshub;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.adapter.NewsListAdapter2;
import com.priveto.telugunewshub.model.NewsItem;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ActivityNotification extends AppCompatActivity {
  Toolbar toolbar;
  PrefHelper prefs;
  TextView emptyText;
  /**
   * Set by requestStoragePermissionAndSave, together with pendingBitmap and pendingDescription,
   * and read back in onRequestPermissionsResult, because the permission result arrives in a
   * separate callback.
   */
  String pendingTitle;
  Bitmap pendingBitmap;
  RecyclerView recyclerView;
  ImageView emptyImage;
  LinearLayout emptyLayout;
  NewsListAdapter2 adapter;
  CoordinatorLayout coordinatorLayout;
  String pendingDescription;
  /**
   * The adapter shares this list by reference, so loadNotifications changes it in place and then
   * calls notifyDataSetChanged.
   */
  ArrayList<NewsItem> notificationList;
  LinearLayoutManager layoutManager;
  /**
   * List index of the most recently inserted ad; the next ad goes seven slots later. It starts at
   * 3 and is reset to 3 when the fourth row is read.
   */
  int lastAdPosition=3;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_notification);
    initViews();
  }

  public void initViews(){
    prefs=new PrefHelper(this);
    recyclerView= CommonUtils.findViewInActivity(this,R.id.rv_notification_list);
    toolbar= CommonUtils.findViewInActivity(this,R.id.toolbar1);
    emptyLayout=CommonUtils.findViewInActivity(this, R.id.ll_empty_noti);
    emptyImage=CommonUtils.findViewInActivity(this, R.id.noti_iv);
    emptyText=CommonUtils.findViewInActivity(this, R.id.noti_text);
    coordinatorLayout=CommonUtils.findViewInActivity(this, R.id.cl);
    CommonUtils.setupToolbar(this,toolbar,"Notifications",null,true);
    notificationList=new ArrayList<>();
    // The night-mode flag from the first theme entry is passed only here, so the adapter keeps
    // that look until the activity is recreated.
    adapter=new NewsListAdapter2(notificationList,this,prefs.getThemeColors().get(0).isNightMode());
    layoutManager=new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    // The background is black in night mode and white otherwise, matching the flag given to the
    // adapter.
    if(prefs.getThemeColors().get(0).isNightMode()){
      coordinatorLayout.setBackgroundColor(Color.parseColor("#000000"));
    }else {
      coordinatorLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    // Runs last because it fills notificationList, which the adapter above already points at.
    loadNotifications();
  }
  public void loadNotifications(){
    notificationList.clear();
    // Screen metrics are read once per load and used to size every phone-sized ad.
    DisplayMetrics displayMetrics=new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    ArticleSaver saver=new ArticleSaver(this);
    saver.open();
    Cursor cursor=saver.getNotifications();
    Log.i("Cursor",DatabaseUtils.dumpCursorToString(cursor));
    // Any row count above zero fills the list; zero rows fall through to the empty-state branch.
    if (cursor.getCount()>0&&cursor!=null){
      try{
        if (cursor.moveToFirst()){
          // k counts cursor rows, not list positions, which shift as ads are inserted.
          int k=0;
          do {
            NewsItem newsItem=new NewsItem();
            // Columns are read by index, so this relies on the column order getNotifications
            // returns: 1 title, 2 description, 4 epoch time passed to formatDate, 5 id, 6 image
            // URL.
            newsItem.setTitle(cursor.getString(1));
            newsItem.setDescription(cursor.getString(2));
            newsItem.setDate(CommonUtils.formatDate(cursor.getLong(4)));
            newsItem.setImageUrl(cursor.getString(6));
            newsItem.setId(cursor.getString(5));
            // The network is checked for each row; while it is down, rows are appended with no
            // ads.
            if (CommonUtils.isNetworkAvailable(this)){
              // The fourth row gets an ad just before it, at list index 3, and the placement
              // counter restarts there.
              if (k==3){
                lastAdPosition=3;
                NewsItem item=new NewsItem();
                item.setAd(true);
                item.setSponsored(false);
                NativeExpressAdView admobView=new NativeExpressAdView(this);
                // Tablets get a fixed 280x300 ad; other devices get the width from pxToDp minus
                // 20, by 320, so a width reported as 360 gives a 340x320 ad.
                admobView.setAdSize(CommonUtils.isTablet(this)?new AdSize(280,300): new AdSize((int)(CommonUtils.pxToDp(displayMetrics.widthPixels,this)-20),320));
                // This first ad's listener logs nothing, unlike the later ones.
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
                notificationList.add(item);
              }
              notificationList.add(newsItem);
              int size=notificationList.size();
              // place an ad seven entries after the previous one
              int nextAdPosition=lastAdPosition+7;
              // Scans only the indices that existed after this row was appended. Because the list
              // grows by one row per pass, index nextAdPosition is reached when the newest row
              // lands there, and the ad is put in front of it. Trace: ad at 3, rows fill 4 to 9,
              // the row appended at 10 is pushed to 11 by an ad, then the next ad goes to 17, so
              // ads sit at 3, 10 and 17 with six rows between them.
              for (int i=0;i<size;i++){
                if (i==nextAdPosition){
                  lastAdPosition=i;
                  nextAdPosition=i+7;
                  NewsItem item=new NewsItem();
                  item.setAd(true);
                  item.setSponsored(false);
                  NativeExpressAdView view=new NativeExpressAdView(this);
                  view.setAdSize(CommonUtils.isTablet(this)?new AdSize(280,300): new AdSize((int)(CommonUtils.pxToDp(displayMetrics.widthPixels,this)-20),320));
                  // Later ads report an open as the Home_AdClicked app event through this logger.
                  AppEventsLogger logger=AppEventsLogger.newLogger(ActivityNotification.this);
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
                  // Inserting at i moves the row just appended down one place, so the ad shows
                  // above it.
                  notificationList.add(i,item);
                }
              }
            } else {
              notificationList.add(newsItem);

            }
            k++;
          } while (cursor.moveToNext());

          if (cursor!=null&&!cursor.isClosed()){
            cursor.close();
          }

        }
        cursor.close();

        saver.close();

      }catch (Exception e){
        // Rows built before an exception stay in the list and are still shown below.
        Log.i("Exception",e.toString());
      }


      recyclerView.setVisibility(View.VISIBLE);
      emptyLayout.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();

    }else{
      // Empty state: the icon and text colour follow night mode so they contrast with the black or
      // white background set in initViews.
      recyclerView.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);
      if (prefs.getThemeColors().get(0).isNightMode()){
        emptyImage.setImageResource(R.drawable.notibig_w);
        emptyText.setTextColor(Color.parseColor("#ffffff"));
      }else {
        emptyImage.setImageResource(R.drawable.notibig_b);
        emptyText.setTextColor(Color.parseColor("#000000"));
      }

      Toast.makeText(this,"No Notification Found", Toast.LENGTH_LONG).show();
      saver.close();
      // Refreshes the adapter so the list cleared at the top of this method shows as empty.
      adapter.notifyDataSetChanged();
    }
  }
  /**
   * Callers pass requestCode, but onRequestPermissionsResult only handles 3, so with any other
   * code the stored share is not sent after a grant.
   */
  public void requestStoragePermissionAndSave(final Bitmap resource, final String title, final int requestCode, String description){
    this.pendingBitmap=resource;
    this.pendingTitle=title;
    this.pendingDescription=description;
    // PERMISSION_GRANTED is 0 and a denial is -1, so the sum equals PERMISSION_GRANTED only when
    // both permissions are held.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
            android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){

      // If no rationale is due for either permission, the system dialog is shown at once.
      // Otherwise a Snackbar that stays until dismissed asks first, and its ENABLE action makes
      // the same request.
      if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
              !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        // You can directly ask for the permission.
         ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
      }else{
        Snackbar.make(findViewById(android.R.id.content),
        "Please Grant Permissions",
        Snackbar.LENGTH_INDEFINITE)
        .setAction("ENABLE",
       new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Request permission
            ActivityCompat.requestPermissions(ActivityNotification.this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
            requestCode);
            }
          }).show();
      }
    }else {

      // With permissions already held, any bitmap is first written out by saveBitmapForSharing;
      // without one, only the title and description are shared.
      if (resource!=null){
        CommonUtils.shareContent(ActivityNotification.this,CommonUtils.saveBitmapForSharing(resource),title,description);
      }else {
        CommonUtils.shareContent(ActivityNotification.this,null,title,description);
      }

    }
  }


  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case 3:
        // Both results must be 0 (granted) for the sum to match. The shared content comes from the
        // fields set in requestStoragePermissionAndSave.
        if (grantResults.length > 0 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
          CommonUtils.shareContent(ActivityNotification.this,pendingBitmap!=null?CommonUtils.saveBitmapForSharing(pendingBitmap):null,pendingTitle,pendingDescription);
          break;
        }
        // On denial, the Snackbar's ENABLE action opens this app's system details page, where
        // permissions can be granted by hand.
        Snackbar.make(findViewById(android.R.id.content),
        "Enable Permissions from settings",
        Snackbar.LENGTH_INDEFINITE ).setAction( "ENABLE"
       , new View.OnClickListener() {
          @Override
           public void onClick(View view) {
              Intent intent = new Intent();
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              intent.addCategory(Intent.CATEGORY_DEFAULT);
              // The package: URI picks this app's own settings page.
              intent.setData(Uri.parse("package:" + getPackageName()));
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
              // and the recents list once the user leaves it.
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
              startActivity(intent);
          }

         }).show();
        break;
    }
  }
  @Override
  public void onBackPressed() {
    // A type of "0" returns normally to the previous screen. Any other value opens MainActivity,
    // clears the activities above it and closes this one.
    if (getIntent().getExtras().getString("type").equals("0")){
      super.onBackPressed();
    }else {
      Intent i=new Intent(this,MainActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
      finish();
    }
  }

}
