/*
 * Sets up app-wide services at startup and hands them out through a static instance. onCreate
 * starts ACRA crash reporting and OneSignal push. Its two inner handlers save each received
 * notification through ArticleSaver and turn a tapped one into an article screen. One lazily
 * created Volley queue serves every network request. NewsApi reaches it through
 * getInstance().addToRequestQueue, so getInstance returns null until onCreate has run.
 */
package com.priveto.telugunewshub.NetUtils;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.model.NewsItem;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONObject;

/**
 * ACRA posts crash reports to the form endpoint and tells the user with a toast showing the
 * crash_toast_text string instead of a dialog.
 */
@ReportsCrashes
(
        formUri =
                "http://crashreports.example/androidreports/TeluguNewsHub/reports.php",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string
                .crash_toast_text
)
public class AppController extends Application {

    // Tag put on every queued request, so Volley's cancelAll(TAG) could cancel all of them
    // together.
    private static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue requestQueue;

    // Assigned at the end of onCreate and holds the single Application object for static access.
    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    // Creates the queue on first use from the application context, so it is not tied to any
    // Activity and later calls reuse the same queue.
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);


        // Received and opened notifications go to the inner handlers; pushes still show as system
        // notifications while the app is in the foreground.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationReceivedHandler(new ReceivedNotificationHandler())
                .setNotificationOpenedHandler(new OpenedNotificationHandler())
                .init();
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public class ReceivedNotificationHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            // Custom key/value data from the push; its content_id links the saved entry to an
            // article.
            JSONObject data = notification.payload.additionalData;

            String body = "", bigPicture = "";
            // Opened before the try, so the close below runs whether or not the insert throws.
            ArticleSaver articleSaver = new ArticleSaver(getApplicationContext());
            articleSaver.open();
            try {
                if (notification.payload.bigPicture != null) {
                    bigPicture = notification.payload.bigPicture;
                }
                // Body stays empty unless the payload carries text. A missing content_id makes
                // getString throw, which skips the insert and only logs.
                if (!notification.payload.body.equals(""))
                    body = notification.payload.body;
                articleSaver.insertNotification(notification.payload.title,
                        body,
                        data.getString("content_id"),
                        bigPicture);
                Log.i("OneSignal", data.toString());

            } catch (Exception e) {
                Log.i("Exception",e.toString());
            }
            articleSaver.close();

        }
    }

    public class OpenedNotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Builds a one-item article list from the tapped push and opens the detail screen on
            // it; without a content_id the catch returns and nothing opens.
            String contentId, body = "", bigPicture = "";
            ArrayList<NewsItem> newsItems = new ArrayList<>();
            NewsItem newsItem = new NewsItem();
            try {
                if (result.notification.payload.bigPicture != null) {
                    bigPicture = result.notification.payload.bigPicture;
                }
                if (!result.notification.payload.body.equals(""))
                    body = result.notification.payload.body;
                contentId = result.notification.payload.additionalData.getString("content_id");
                newsItem.setId(contentId);
            } catch (Exception e) {
                Log.i("Exception",e.toString());
                return;
            }
            newsItem.setTitle(result.notification.payload.title);
            newsItem.setDescription(body);
            // The push carries no publish date, so the time of opening is shown instead.
            newsItem.setDate(CommonUtils.formatDate(System.currentTimeMillis()));
            newsItem.setImageUrl(bigPicture);
            newsItems.add(newsItem);
            Bundle bundle=new Bundle();
            // The detail screen reads the list under ids and starts at pos, here index 0 of a
            // one-element list; isOffline and type are passed along as given.
            bundle.putSerializable("ids",newsItems);
            bundle.putInt("pos",0);
            bundle.putBoolean("isOffline",false);
            bundle.putString("type","1");
            Intent articleIntent = new Intent(getApplicationContext(),ActivityArticleDetail.class);
            // NEW_TASK is required because the Activity is started from the application context
            // rather than from an Activity. REORDER_TO_FRONT brings an existing detail screen
            // forward instead of stacking a new one.
            articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            articleIntent.putExtras(bundle);
            startActivity(articleIntent);
        }
    }

}
