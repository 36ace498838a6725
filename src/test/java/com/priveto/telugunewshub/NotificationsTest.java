/*
 * Feeds pushes into AppController's OneSignal handlers and checks what follows: the push is stored
 * through ArticleSaver, opening it starts the article page, and ActivityNotification lists stored
 * pushes newest first, with an empty state, a limit of fifty and sharing behind a storage
 * permission. Tests that open articles start the news server first, and loaded() waits for the
 * fetched description because the page's title comes from the server, not from the push. The
 * helpers are used in this order: push to store, notifications to open the list, loaded to wait on
 * an opened article.
 */
package com.priveto.telugunewshub;

import static com.priveto.telugunewshub.Views.row;
import static com.priveto.telugunewshub.Views.text;
import static com.priveto.telugunewshub.Views.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.priveto.telugunewshub.NetUtils.AppController;
import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.adapter.NewsListAdapter2;
import com.priveto.telugunewshub.model.NewsItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String RED = "http://media.example/TNH_Images/red.png";
    private final AppController app = (AppController) RuntimeEnvironment.getApplication();

    /** Hands the app a push as OneSignal delivers one. */
    private OSNotification push(String title, String body, String contentId, String picture) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.title = title;
        notification.payload.body = body;
        // The article id travels as content_id inside additionalData, which is how an opened push
        // leads to article 1002.
        notification.payload.additionalData = new JSONObject().put("content_id", contentId);
        notification.payload.bigPicture = picture;
        // ReceivedNotificationHandler is an inner class, so it is created on the app instance with
        // app.new.
        app.new ReceivedNotificationHandler().notificationReceived(notification);
        return notification;
    }

    /** Opens Notifications as MainActivity's menu does. */
    private ActivityNotification notifications() {
        Intent intent = new Intent(app, ActivityNotification.class).putExtra("type", "0");
        return Robolectric.buildActivity(ActivityNotification.class, intent).setup().get();
    }

    /** Opens the article page the app started, once the stand-in's article has loaded. */
    private static ActivityArticleDetail loaded(Intent open, String title) {
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().get();
        View page = detail.findViewById(R.id.article_pager);
        Waits.until(() -> text(page, R.id.tv_article_desc).length() > 0);
        assertEquals(title, text(page, R.id.tv_article_title));
        return detail;
    }

    @Test
    public void receivedPushIsStored() throws Exception {
        push("Heavy rain", "Rain warning.", "1002", RED);
        Cursor stored = new ArticleSaver(app).open().getNotifications();
        stored.moveToFirst();
        // Columns 1, 2, 5 and 6 of the stored row hold the title, body, content id and picture
        // URL.
        assertEquals("Heavy rain|Rain warning.|1002|" + RED, stored.getString(1) + "|" + stored.getString(2)
                + "|" + stored.getString(5) + "|" + stored.getString(6));
    }

    @Test
    public void openedPushShowsItsArticleThenBackGoesToNotificationsThenMain() throws Exception {
        Waits.startNewsServer();
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = push("Heavy rain", "Rain warning.", "1002", RED);
        // Opening a push starts the article page from the application, hence the intent is taken
        // from the app's shadow.
        app.new OpenedNotificationHandler().notificationOpened(result);
        ActivityArticleDetail detail = loaded(shadowOf(app).getNextStartedActivity(), "Heavy rain expected over the weekend");
        // Back from an article opened by a push goes to the notifications list, and back from
        // there to MainActivity, rather than simply closing.
        detail.onBackPressed();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityNotification.class.getName(), back.getComponent().getClassName());
        ActivityNotification notifications = Robolectric.buildActivity(ActivityNotification.class, back).setup().get();
        notifications.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(notifications).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsListPictureOrTextNewestFirstAndATapOpensTheArticle() throws Exception {
        Waits.startNewsServer();
        push("Bus routes", "Three new routes.", "1001", null);
        push("Heavy rain", "Rain warning.", "1002", RED);
        ActivityNotification activity = notifications();
        RecyclerView list = activity.findViewById(R.id.rv_notification_list);
        // Bus routes was pushed first and Heavy rain second, so newest first puts the picture push
        // at row 0.
        View picture = row(list, 0);
        waitForPicture(picture.findViewById(R.id.iv_news_img));
        assertEquals("Heavy rain", text(picture, R.id.tv_title_2));
        // A row's date is the push's arrival time formatted by CommonUtils.formatDate, here the
        // current time.
        assertEquals(CommonUtils.formatDate(System.currentTimeMillis()), text(picture, R.id.tv_news_date));
        View row = row(list, 1);
        assertEquals("Bus routes|Three new routes.", text(row, R.id.tv_news_title) + "|" + text(row, R.id.tv_news_joke_sdesc));
        row.performClick();
        // The text row opens article 1001, whose server title differs from the pushed one.
        loaded(shadowOf(activity).getNextStartedActivity(), "City council approves new bus routes");
    }

    @Test
    public void emptyListShowsTheEmptyStateAndAFullOneTheNewestFifty() throws Exception {
        ActivityNotification empty = notifications();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty_noti).getVisibility());
        assertEquals(R.drawable.notibig_b, shadowOf(((ImageView) empty.findViewById(R.id.noti_iv)).getDrawable()).getCreatedFromResId());
        // The empty-state text appears both in the layout and as a toast.
        assertEquals("No Notification Found|No Notification Found", text(empty.findViewById(R.id.cl), R.id.noti_text) + "|" + ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 55; i++) {
            push("News " + i, "Text " + i, "" + (1000 + i), null);
        }
        NewsListAdapter2 adapter = (NewsListAdapter2) ((RecyclerView) notifications().findViewById(R.id.rv_notification_list)).getAdapter();
        // Ad rows mixed into the list are dropped first so only pushes are counted.
        adapter.items.removeIf(NewsItem::isAd);
        // Of 55 pushes, News 1 to News 55, the fifty newest are kept, News 55 down to News 6, with
        // News 55 first.
        assertEquals(50, adapter.items.size());
        assertEquals("News 55", adapter.items.get(0).getTitle());
    }

    @Test
    public void shareAsksForStorageThenSharesThePictureOrTheTextAndADenialOffersTheAppSettings() throws Exception {
        push("Bus routes", "Three new routes.", "1001", null);
        push("Heavy rain", "Rain warning.", "1002", RED);
        ActivityNotification activity = notifications();
        RecyclerView list = activity.findViewById(R.id.rv_notification_list);
        // Three share taps: the picture row with both permissions granted, the text row granted,
        // then the text row denied; every request must use code 3.
        int[] rows = {0, 1, 1};
        int[][] answers = {{0, 0}, {0, 0}, {-1, -1}};
        for (int i = 0; i < 3; i++) {
            row(list, rows[i]).findViewById(R.id.iv_share).performClick();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(3, asked.requestCode);
            activity.onRequestPermissionsResult(3, asked.requestedPermissions, answers[i]);
        }
        // The denial shows a snackbar whose action opens the app's details settings.
        Waits.until(() -> activity.findViewById(R.id.snackbar_action) != null);
        activity.findViewById(R.id.snackbar_action).performClick();
        // the last started comes first
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + app.getPackageName(),
                settings.getAction() + " " + settings.getData());
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bus routes\nThree new routes.\nvia Telugu News Hub : https://app.example/download", text.getStringExtra(Intent.EXTRA_TEXT));
        Intent picture = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A picture share sends just the title with the image as EXTRA_STREAM, while a text share
        // sends title, body and the via line.
        assertEquals("Heavy rain", picture.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(picture.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
