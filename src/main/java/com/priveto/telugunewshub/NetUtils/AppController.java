package com.priveto.telugunewshub.NetUtils;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.a.a.a.j;
import com.a.a.k;
import com.a.a.l;
import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.models.NewsItem;
import com.onesignal.o;
import com.onesignal.q;
import com.onesignal.t;

import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.json.JSONObject;

@ReportsCrashes
(
        formUri =
                "http://crashreports.example/androidreports/TeluguNewsHub/reports.php",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string
                .crash_toast_text
)
public class AppController extends Application {

    private static final String TAG = AppController.class
            .getSimpleName();

    private l requestQueue;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public l getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = j.a(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);


        t.a(this)
                .a(t.g.Notification)
                .a(new ReceivedNotificationHandler())
                .a(new OpenedNotificationHandler())
                .a();
        t.a(t.g.Notification);
        instance = this;
    }

    public <T> void addToRequestQueue(k<T> req) {
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

    public class ReceivedNotificationHandler implements t.f {

        @Override
        public void a(o notification) {
            JSONObject data = notification.d.d;

            String largeIcon = "", bigPicture = "";
            ArticleSaver articleSaver = new ArticleSaver(getApplicationContext());
            articleSaver.open();
            try {
                if (notification.d.g != null) {
                    bigPicture = notification.d.g;
                }
                if (!notification.d.c.equals(""))
                    largeIcon = notification.d.c;
                articleSaver.saveArticle(notification.d.b,
                        largeIcon,
                        data.getString("content_id"),
                        bigPicture);
                Log.i("OneSignal", data.toString());
                articleSaver.close();

            } catch (Exception e) {
                Log.i("Exception",e.toString());
            }

        }
    }

    public class OpenedNotificationHandler implements t.e {

        @Override
        public void a(q result) {
            String contentId, largeIcon = "", bigPicture = "";
            ArrayList<NewsItem> contentIds = new ArrayList<>();
            NewsItem newsItem = new NewsItem();
            try {
                if (result.a.d.g != null) {
                    bigPicture = result.a.d.g;
                }
                if (!result.a.d.c.equals(""))
                    largeIcon = result.a.d.c;
                contentId = result.a.d.d.getString("content_id");
                newsItem.setContentId(contentId);
            } catch (Exception e) {
                Log.i("Exception",e.toString());
            }
            newsItem.setTitle(result.a.d.b);
            newsItem.setShortDescription(largeIcon);
            newsItem.setPublishedDate(CommonUtils.formatDate(System.currentTimeMillis()));
            newsItem.setImageUrl(bigPicture);
            contentIds.add(newsItem);
            Bundle bn=new Bundle();
            bn.putSerializable("ids",contentIds);
            bn.putInt("pos",0);
            bn.putBoolean("isOffline",false);
            bn.putString("type","1");
            Intent non_offlineArticleIntent = new Intent(getApplicationContext(),ActivityArticleDetail.class);
            non_offlineArticleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            non_offlineArticleIntent.putExtras(bn);
            startActivity(non_offlineArticleIntent);
        }
    }

}
