/*
 * Stores favourites straight through ArticleSaver, then opens ActivityOfflineNews under
 * Robolectric to check how saved articles are listed, opened, shared and unliked. The like helper
 * copies a sample image into the app's external files folder when one is given, so a stored row
 * points at a real file; with no image the path is the empty string. The first test follows a
 * picture row into ActivityArticleDetail and unlikes there; the second shares a text row and
 * unlikes both rows from the list itself.
 */
package com.priveto.telugunewshub;

import static com.priveto.telugunewshub.Views.row;
import static com.priveto.telugunewshub.Views.text;
import static com.priveto.telugunewshub.Views.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priveto.telugunewshub.Utils.ArticleSaver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores a favourite as ActivityArticleDetail's like does, its image in a file. */
    private void like(int id, String title, String text, String image) throws Exception {
        String path = "";
        if (image != null) {
            File file = new File(app.getExternalFilesDir(null), image);
            Files.copy(Paths.get("stubs/data/images", image), file.toPath());
            path = file.getPath();
        }
        // The same text fills both text arguments, so whichever one a screen shows, it reads the
        // same words.
        new ArticleSaver(app).open().saveNews(id, title, text, text, "20-05-2024 16:10", path);
    }

    @Test
    public void favouriteOpensOfflineWithItsSavedImageAndUnlikingThereDeletesIt() throws Exception {
        like(1002, "Heavy rain", "Rain warning.", "red.png");
        ActivityOfflineNews favourites = Robolectric.buildActivity(ActivityOfflineNews.class).setup().get();
        View row = row(favourites.findViewById(R.id.rv_oflinenews_list), 0);
        assertEquals("Heavy rain", text(row, R.id.tv_title_2));
        // A stored image path makes the row a picture row: the title appears as the caption with
        // the image area visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_img_layout).getVisibility());
        row.performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().get();
        View page = detail.findViewById(R.id.article_pager);
        waitForPicture(page.findViewById(R.id.iv_article_img));
        assertEquals("Heavy rain", text(page, R.id.tv_article_title));
        assertEquals("20-05-2024 16:10", text(page, R.id.tv_article_date));
        assertEquals("Rain warning.", text(page, R.id.tv_article_desc));
        // The article opened from favourites already shows as liked, and with storage granted a
        // single like press removes it from the store.
        assertEquals(R.drawable.like_dark,
                shadowOf(detail.menu.findItem(R.id.action_like).getIcon()).getCreatedFromResId());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(detail).clickMenuItem(R.id.action_like);
        assertFalse(new ArticleSaver(app).open().isNewsSaved(1002));
    }

    @Test
    public void textRowSharesAndUnlikingReloadsTheListDownToEmpty() throws Exception {
        like(1002, "Heavy rain", "Rain warning.", "red.png");
        like(1001, "Bus routes", "Three new routes.", null);
        ActivityOfflineNews favourites = Robolectric.buildActivity(ActivityOfflineNews.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_oflinenews_list);
        View row = row(list, 1);
        assertEquals("Bus routes", text(row, R.id.tv_news_title));
        assertEquals("Three new routes.", text(row, R.id.tv_news_joke_sdesc));
        // With an empty path the row is a text row, its image area gone.
        assertEquals(View.GONE, row.findViewById(R.id.news_img_layout).getVisibility());
        row.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(favourites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, the text and a closing via line with the download address,
        // each on its own line.
        assertEquals("Bus routes\nThree new routes.\nvia Telugu News Hub : https://app.example/download",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Unliking reloads the list, so the remaining favourite moves up to row 0, and after it
        // goes there is no row 0 left.
        row.findViewById(R.id.unlike).performClick();
        row(list, 0).findViewById(R.id.unlike).performClick();
        assertNull(row(list, 0));
        assertEquals(0, new ArticleSaver(app).open().getNews().getCount());
    }
}
