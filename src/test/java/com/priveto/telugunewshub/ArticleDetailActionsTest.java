/*
 * Drives ActivityArticleDetail under Robolectric after Waits.startNewsServer, opening it the way a
 * list tap does, then exercising the text-size dialog, sharing from the menu and from the page
 * buttons, liking and unliking with and without storage permission, and the full-screen image with
 * its download. Each test reads the current ArticleDetailFragment through page(), waits for its
 * title before checking, and inspects side effects directly: the chooser intents the activity
 * started, the rows ArticleSaver returns, files under the public Pictures and Downloads folders,
 * and the resource id of the like icon.
 */
package com.priveto.telugunewshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.fragment.ArticleDetailFragment;
import com.priveto.telugunewshub.model.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The detail page's text size, share, like and full-screen image, on stand-in articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the detail with the intent a list row tap builds (NewsListAdapter), once the first article has loaded. */
    private ActivityArticleDetail open(String... ids) {
        Waits.startNewsServer();
        // Each id becomes a NewsItem carrying only its id; the detail screen fetches the rest
        // itself, which is why the helper waits for a title.
        ArrayList<NewsItem> items = new ArrayList<>();
        for (String id : ids) {
            NewsItem item = new NewsItem();
            item.setId(id);
            items.add(item);
        }
        Bundle bundle = new Bundle();
        // The same four extras a list-row tap puts in its intent: online mode, the item list,
        // start position 0 and type "0".
        bundle.putBoolean("isOffline", false);
        bundle.putSerializable("ids", items);
        bundle.putInt("pos", 0);
        bundle.putString("type", "0");
        ActivityArticleDetail activity = Robolectric.buildActivity(ActivityArticleDetail.class,
                new Intent(app, ActivityArticleDetail.class).putExtras(bundle)).setup().get();
        Waits.until(() -> page(activity).title != null);
        return activity;
    }

    /**
     * Asks the pager adapter for the current position's page, so the tests read the on-screen
     * fragment through its fields.
     */
    private static ArticleDetailFragment page(ActivityArticleDetail activity) {
        return (ArticleDetailFragment) activity.pagerAdapter.instantiateItem(activity.articlePager, activity.articlePager.getCurrentItem());
    }

    private static void turnTo(ActivityArticleDetail activity, int position) {
        activity.articlePager.setCurrentItem(position);
        // Turning the page starts another load, so the new page's title is awaited before any
        // check.
        Waits.until(() -> page(activity).title != null);
    }

    private static int likeIcon(ActivityArticleDetail activity) {
        // getCreatedFromResId gives the drawable resource the icon came from, letting tests tell
        // like_dark from unlike_dark without comparing pixels.
        return shadowOf(activity.menu.findItem(R.id.action_like).getIcon()).getCreatedFromResId();
    }

    /** The stored favourite's image path, or null when the article is not stored. */
    private String storedImage(String id) {
        // Column 0 holds the id as text and column 5 the image path; the first matching row wins,
        // and try-with-resources closes the cursor on every return.
        try (Cursor cursor = new ArticleSaver(app).open().getNews()) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0).equals(id)) {
                    return cursor.getString(5);
                }
            }
            return null;
        }
    }

    private Intent shared(ActivityArticleDetail activity) {
        // Every share here goes through a chooser, so the real share intent is the one wrapped in
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void textSizeChoiceIsSavedAndShownOnThisAndLaterPages() {
        // Sizes 21, 8 and 14 with index 0 are saved first, so the dialog must open with the small
        // button checked.
        new PrefHelper(app).saveTextSizes(21, 8, 14, 0);
        ActivityArticleDetail activity = open("1002", "1001");
        shadowOf(activity).clickMenuItem(R.id.action_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup sizes = dialog.findViewById(R.id.rg_size);
        assertEquals(R.id.rb_small, sizes.getCheckedRadioButtonId());

        // Checking a button alone closes the dialog and saves index 1; both pages, the current one
        // and the one paged to, then show 25, 12 and 17 pixel text.
        sizes.check(R.id.rb_normal);
        assertFalse(dialog.isShowing());
        assertEquals(1, new PrefHelper(app).getTextSizes().getSizeIndex());
        for (int position = 0; position < 2; position++) {
            turnTo(activity, position);
            assertEquals(25f, page(activity).titleText.getTextSize(), 0);
            assertEquals(12f, page(activity).dateText.getTextSize(), 0);
            assertEquals(17f, page(activity).descText.getTextSize(), 0);
        }
    }

    @Test
    public void shareSendsTitleAndTextThroughChoosers() {
        ActivityArticleDetail activity = open("1002");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        String text = shared(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Heavy rain expected over the weekend\nThe weather office has issued"));

        // With none of the share apps installed, each of the five page buttons falls back to a
        // chooser whose wrapped intent names no package and carries the article text.
        for (int button : new int[]{R.id.iv_fb, R.id.iv_wapp, R.id.iv_twi, R.id.iv_email, R.id.iv_gemail}) {
            page(activity).getView().findViewById(button).performClick();
            Intent share = shared(activity);
            assertEquals(null, share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Residents are advised"));
        }
    }

    @Test
    public void shareButtonsUseTheInstalledApp() {
        // After these four packages are installed, the first four buttons, in the same order,
        // target them one to one; the fifth button is not checked here.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.apps.plus"};
        for (String name : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ActivityArticleDetail activity = open("1002");
        int[] buttons = {R.id.iv_fb, R.id.iv_wapp, R.id.iv_twi, R.id.iv_email};
        for (int i = 0; i < buttons.length; i++) {
            page(activity).getView().findViewById(buttons[i]).performClick();
            assertEquals(apps[i], shared(activity).getPackage());
        }
    }

    @Test
    public void likeSavesImageAndArticleAndLikingAgainDeletesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityArticleDetail activity = open("1002");
        shadowOf(activity).clickMenuItem(R.id.action_like);
        Waits.until(() -> page(activity).liked);
        // The image is written under a Telugu News Hub folder in public Pictures, the same size as
        // the source file, and that path is what the saved row holds.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Telugu News Hub/red.png");
        assertEquals(new File("stubs/data/images/red.png").length(), image.length());
        assertEquals(image.getPath(), storedImage("1002"));
        assertEquals(R.drawable.like_dark, likeIcon(activity));

        shadowOf(activity).clickMenuItem(R.id.action_like);
        assertEquals(null, storedImage("1002"));
        assertEquals(R.drawable.unlike_dark, likeIcon(activity));
    }

    @Test
    public void articleWithoutImageIsStoredWithEmptyPathAndShownLikedWhenPagedTo() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityArticleDetail activity = open("1001", "1002");
        shadowOf(activity).clickMenuItem(R.id.action_like);
        // An article with no image is still saved, with an empty path; the icon then follows each
        // page's own saved state when paging away and back.
        assertEquals("", storedImage("1001"));
        turnTo(activity, 1);
        assertEquals(R.drawable.unlike_dark, likeIcon(activity));
        turnTo(activity, 0);
        assertEquals(R.drawable.like_dark, likeIcon(activity));
    }

    @Test
    public void likeAsksForStorageDenialOffersSettingsGrantLikes() {
        ActivityArticleDetail activity = open("1001");
        shadowOf(activity).clickMenuItem(R.id.action_like);
        // Without the permission the like only asks for it and stores nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, storedImage("1001"));

        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED; the looper is idled so the snackbar it causes is
        // shown before its action is looked up.
        activity.onRequestPermissionsResult(0, write, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.priveto.telugunewshub", settings.getDataString());

        shadowOf(app).grantPermissions(write);
        // 0 is PERMISSION_GRANTED, and a granted result finishes the pending like on its own.
        activity.onRequestPermissionsResult(0, write, new int[]{0});
        assertEquals("", storedImage("1001"));
        assertEquals(R.drawable.like_dark, likeIcon(activity));
    }

    @Test
    public void expandShowsImageFullScreenAndDownloadSavesItUnderTheTitle() {
        ActivityArticleDetail activity = open("1002");
        page(activity).getView().findViewById(R.id.iv_expand).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFullScreenImg.class.getName(), intent.getComponent().getClassName());
        ActivityFullScreenImg full = Robolectric.buildActivity(ActivityFullScreenImg.class, intent).setup().get();
        Waits.until(() -> full.fullImage.getDrawable() != null);

        full.downloadButton.performClick();
        // Download asks for two permissions and saves nothing until both are granted; the second
        // press writes a PNG named after the article title into public Downloads and toasts its
        // path.
        assertEquals(2, shadowOf(full).getLastRequestedPermission().requestedPermissions.length);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Heavy rain expected over the weekend.png");
        assertFalse(saved.exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        full.downloadButton.performClick();
        assertTrue(saved.length() > 0);
        assertEquals("Image Saved In " + saved.getPath(), ShadowToast.getTextOfLatestToast());
    }
}
