/*
 * Fetches news lists and article details and turns their JSON into NewsItem objects for a
 * DataCallback. Each call goes through requestJsonObject, which queues an uncached Volley string
 * request and reports failures as an empty JSONObject. The list loaders append parsed items to the
 * caller's list and weave native ad rows into it: one at slot 3 on page 1, then one every seven
 * rows. The static MainActivity.lastAdPosition carries the last ad slot between loads, so the
 * spacing continues from one page to the next.
 */
package com.priveto.telugunewshub.NetUtils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priveto.telugunewshub.MainActivity;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.listener.DataCallback;
import com.priveto.telugunewshub.listener.JsonResponseListener;
import com.priveto.telugunewshub.model.NewsItem;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsApi {

    /**
     * Wraps a Volley StringRequest so that every outcome reaches the listener as a JSONObject.
     * Success gives the parsed body; an empty body, bad JSON or a network error gives an empty
     * object. Callers therefore detect failure by missing keys, not by a separate error path.
     * Requires AppController.onCreate to have run, since requests are queued through
     * AppController.getInstance().
     */
    public static void requestJsonObject(final JsonResponseListener listener, String url, int method, final Context context,
                                         final HashMap <String,String> params)
            {

                    StringRequest stringRequest = new StringRequest(method,
                            url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // An empty body would make new JSONObject throw, so it is
                                        // handled here instead, with a toast and an empty object.
                                        if(!response.equals("")){
                                            JSONObject jsonObject = new JSONObject(response);
                                            listener.onResponse(jsonObject);
                                        } else {
                                            Toast.makeText(context,response,Toast.LENGTH_LONG).show();
                                            listener.onResponse(new JSONObject());
                                        }

                                    } catch (Exception e) {
                                        Log.i("Exception", e.toString());
                                        listener.onResponse(new JSONObject());
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.i("Exception", error.toString());
                                    listener.onResponse(new JSONObject());
                                }
                            }) {

                        // Volley reads getParams only when building a request body, for methods
                        // such as POST; every caller here passes null with GET.
                        @Override
                        protected Map<String, String> getParams() {
                            return params;
                        }

                    };

                    // Turns off Volley's response cache, so each load asks the server again.
                    stringRequest.setShouldCache(false);
                    AppController.getInstance().addToRequestQueue(stringRequest);

            }


    /**
     * Requests one page of a category and appends its items, plus ad rows, to newsItems, then
     * reports that same list through callback. On failure, including the empty object sent on
     * error, getJSONArray throws. The catch then hands back the list as it stands.
     */
    public static void loadNewsList(final Context context, final ArrayList<NewsItem> newsItems, final DataCallback callback,
                                    String categoryId, final int pageNo) {


        requestJsonObject(new JsonResponseListener(){

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Screen metrics are read once and used to size phone ads; if context is not
                    // an Activity, the cast throws and the catch delivers the list unchanged.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().
                            getMetrics(displayMetrics);
                    // Each entry must carry all six keys. getString throws on a missing one, which
                    // ends the loop and keeps only the items already added.
                    JSONArray newsList = jsonObject.getJSONArray("NewsList");
                    for (int i = 0; i < newsList.length(); i++) {
                        NewsItem item = new NewsItem();
                        item.setDate(newsList.getJSONObject(i).getString("PublishedDate"));
                        item.setId(newsList.getJSONObject(i).getString("ContentID"));
                        item.setImageUrl(newsList.getJSONObject(i).getString("ImageURL"));
                        item.setLink(newsList.getJSONObject(i).getString("ContentURL"));
                        item.setDescription(newsList.getJSONObject(i).getString("ShortDescription"));
                        item.setTitle(newsList.getJSONObject(i).getString("Title"));
                        item.setAd(false);
                        item.setOffline(false);

                        // Page 1 gets an ad just before its fourth story. From an empty list,
                        // stories 0–2 fill slots 0–2, the ad takes slot 3 and story 3 moves to
                        // slot 4. lastAdPosition is set to 3 for the spacing pass below.
                        if(pageNo == 1 && i == 3) {
                            MainActivity.lastAdPosition = 3;
                            NewsItem adItem = new NewsItem();
                            adItem.setAd(true);
                            adItem.setOffline(false);
                            NativeExpressAdView adView = new NativeExpressAdView(context);

                            // Tablets get a fixed 280x300 dp ad. Phones get the screen width
                            // converted by pxToDp, less 20, by 320 dp high.
                            adView.setAdSize(CommonUtils.isTablet(context)
                                    ? new AdSize(
                                    280, 300)
                                    : new AdSize(
                                    (int) (CommonUtils.pxToDp(displayMetrics.widthPixels, context)-20.0F), 320));
                            final AppEventsLogger analyticsLogger = AppEventsLogger.newLogger(context);

                            // Each opening of the ad is logged through AppEventsLogger as
                            // Home_AdClicked.
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                    analyticsLogger.logEvent("Home_AdClicked");

                                }
                            });


                            adView.setAdUnitId("YOUR_AD_UNIT_ID");

                            adView.loadAd(new AdRequest.Builder().build());
                            adItem.setAdView(adView);
                            newsItems.add(adItem);
                        }

                        newsItems.add(item);

                    }
                    // Length is taken before any insertion, so the pass covers only the rows that
                    // existed beforehand, and the ads it adds do not extend it.
                    final int size = newsItems.size();

                    // Insert an ad item seven positions after the previous one
                    int nextAdPosition = 7+MainActivity.lastAdPosition;
                    // Example, page 1 with 10 stories into an empty list: 11 rows with the ad at
                    // 3, so nextAdPosition is 10. An ad is inserted at slot 10, pushing story 9 to
                    // 11. lastAdPosition becomes 10 and the next target, 17, lies beyond this
                    // list; the next page load starts from 17.
                    for (int i = 0; i < size; i++) {
                        if(i == nextAdPosition) {
                            MainActivity.lastAdPosition = i;
                            nextAdPosition = i+7;
                            NewsItem adItem = new NewsItem();
                            adItem.setAd(true);
                            adItem.setOffline(false);

                            NativeExpressAdView adView = new NativeExpressAdView(context);

                            adView.setAdSize(CommonUtils.isTablet(context)
                                ? new AdSize(
                                 280, 300)
                                : new AdSize(
                                    (int) (CommonUtils.pxToDp(displayMetrics.widthPixels, context)-20.0F), 320));
                            final AppEventsLogger analyticsLogger = AppEventsLogger.newLogger(context);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                    analyticsLogger.logEvent("Home_AdClicked");

                                }
                            });

                            adView.setAdUnitId("YOUR_AD_UNIT_ID");

                            adView.loadAd(new AdRequest.Builder().build());

                            adItem.setAdView(adView);

                            // add(i, …) shifts the row at i and all later rows down by one, so the
                            // ad sits exactly at the target slot.
                            newsItems.add(i,adItem);
                        }
                    }

                    // The caller's own list object is returned; the second argument is null here,
                    // while loadNewsDetail fills it instead.
                    callback.onDataLoaded(newsItems, null);
                } catch (Exception e) {
                    callback.onDataLoaded(newsItems, null);
                    Log.i("Exception", e.toString());
                }
            }
        } ,NewsUrls.newsUrl+"?catID="+categoryId+"&pgNo="+pageNo+"&type=1",Request.Method.GET,context,null);
    }

    /**
     * Same parsing and ad placement as loadNewsList, but for a feed request with no category
     * parameter and type 3. The page 1 ad and the lastAdPosition spacing work the same way.
     */
    public static void loadPagedNews(final Context context, final ArrayList<NewsItem> newsItems, final DataCallback callback,
                                     final String categoryId, final int pageNo) {


        requestJsonObject(new JsonResponseListener(){

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().
                            getMetrics(displayMetrics);
                    JSONArray newsList = jsonObject.getJSONArray("NewsList");
                    for (int i = 0; i < newsList.length(); i++) {
                        NewsItem item = new NewsItem();
                        item.setDate(newsList.getJSONObject(i).getString("PublishedDate"));
                        item.setId(newsList.getJSONObject(i).getString("ContentID"));
                        item.setImageUrl(newsList.getJSONObject(i).getString("ImageURL"));
                        item.setLink(newsList.getJSONObject(i).getString("ContentURL"));
                        item.setDescription(newsList.getJSONObject(i).getString("ShortDescription"));
                        item.setTitle(newsList.getJSONObject(i).getString("Title"));
                        item.setAd(false);
                        item.setOffline(false);

                        if(pageNo == 1 && i == 3) {
                            MainActivity.lastAdPosition = 3;
                            NewsItem adItem = new NewsItem();
                            adItem.setAd(true);
                            adItem.setOffline(false);
                            NativeExpressAdView adView = new NativeExpressAdView(context);

                            adView.setAdSize(CommonUtils.isTablet(context)
                                    ? new AdSize(
                                    280, 300)
                                    : new AdSize(
                                    (int) (CommonUtils.pxToDp(displayMetrics.widthPixels, context)-20.0F), 320));
                            final AppEventsLogger analyticsLogger = AppEventsLogger.newLogger(context);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                    analyticsLogger.logEvent("Home_AdClicked");

                                }
                            });


                            adView.setAdUnitId("YOUR_AD_UNIT_ID");

                            adView.loadAd(new AdRequest.Builder().build());
                            adItem.setAdView(adView);
                            newsItems.add(adItem);
                        }

                        newsItems.add(item);

                    }
                    final int size = newsItems.size();

                    // Insert an ad item seven positions after the previous one
                    int nextAdPosition = 7+MainActivity.lastAdPosition;
                    // Same seven-row spacing as loadNewsList, continuing from whatever slot the
                    // previous load recorded.
                    for (int i = 0; i < size; i++) {
                        if(i == nextAdPosition) {
                            MainActivity.lastAdPosition = i;
                            nextAdPosition = i+7;
                            NewsItem adItem = new NewsItem();
                            adItem.setAd(true);
                            adItem.setOffline(false);

                            NativeExpressAdView adView = new NativeExpressAdView(context);

                            adView.setAdSize(CommonUtils.isTablet(context)
                                    ? new AdSize(
                                    280, 300)
                                    : new AdSize(
                                    (int) (CommonUtils.pxToDp(displayMetrics.widthPixels, context)-20.0F), 320));
                            final AppEventsLogger analyticsLogger = AppEventsLogger.newLogger(context);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();

                                    analyticsLogger.logEvent("Home_AdClicked");

                                }
                            });

                            adView.setAdUnitId("YOUR_AD_UNIT_ID");

                            adView.loadAd(new AdRequest.Builder().build());

                            adItem.setAdView(adView);

                            newsItems.add(i,adItem);
                        }
                    }

                    callback.onDataLoaded(newsItems, null);
                } catch (Exception e) {
                    callback.onDataLoaded(newsItems, null);
                    Log.i("Exception", e.toString());
                }
            }
        } ,NewsUrls.newsUrl+"?pgNo="+pageNo+"&type=3",Request.Method.GET,context,null);
    }

    /**
     * Fetches one article by content id and reports it as the second callback argument with a null
     * list. Only the first NewsDetail entry is read, using FullDescription where lists use
     * ShortDescription. A missing array or key, including the empty object sent on error, gives
     * onDataLoaded(null, null).
     */
    public static void loadNewsDetail(final Context context, String contentId, final DataCallback callback) {


        requestJsonObject(new JsonResponseListener() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {

                    JSONArray newsList = jsonObject.getJSONArray("NewsDetail");

                    NewsItem item = new NewsItem();
                    item.setDate(newsList.getJSONObject(0).getString("PublishedDate"));
                    item.setLink(newsList.getJSONObject(0).getString("ContentURL"));
                    item.setId(newsList.getJSONObject(0).getString("ContentID"));
                    item.setImageUrl(newsList.getJSONObject(0).getString("ImageURL"));
                    item.setDescription(newsList.getJSONObject(0).getString("FullDescription"));
                    item.setTitle(newsList.getJSONObject(0).getString("Title"));

                    callback.onDataLoaded(null, item);
                } catch (Exception e) {
                    callback.onDataLoaded(null, null);
                    Log.i("Exception", e.toString());
                }

            }
        }, NewsUrls.detailUrl+"?contentID="+contentId+"&type=2",Request.Method.GET, context,null);
    }
}
