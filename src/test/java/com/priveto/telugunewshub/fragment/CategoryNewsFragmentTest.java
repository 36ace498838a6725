package com.priveto.telugunewshub.fragment;

import static com.priveto.telugunewshub.Views.layOut;
import static com.priveto.telugunewshub.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.MainActivity;
import com.priveto.telugunewshub.NetUtils.NewsApi;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Waits;
import com.priveto.telugunewshub.model.NewsItem;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The news lists and the article page they open. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNewsFragmentTest {
    static final int RED_PNG = 0xFFC82828; // the colours of the stand-in's red.png and green.png
    static final int GREEN_PNG = 0xFF28A046;
    /**
     * The MainActivity built last; started intents and system services are read from it.
     */
    MainActivity activity;

    /** Starts the app, selects the tab at index and waits for its first page. */
    CategoryNewsFragment openTab(int index) {
        Waits.startNewsServer();
        // lastAdPosition is static, so it outlives activities. Resetting it to 0 is what puts the
        // first ads at rows 3 and 10.
        MainActivity.lastAdPosition = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        return loadedTab(index);
    }

    /**
     * Takes the fragment at index from the pager's adapter, then waits until its first page has
     * put rows into newsItems.
     */
    CategoryNewsFragment loadedTab(int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        CategoryNewsFragment fragment = (CategoryNewsFragment) pager.getAdapter().instantiateItem(pager, index);
        Waits.until(() -> fragment.newsItems.size() > 0);
        return fragment;
    }

    /** Lays the list out tall enough for every row, and returns the row at position. */
    static View row(CategoryNewsFragment fragment, int position) {
        // A 30000-pixel height lays out every row at once, so findViewByPosition finds rows far
        // down the list instead of returning null.
        layOut(fragment.recyclerView, 1080, 30000);
        return fragment.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Scrolls the list, one screen high, to its end; true when that asked for the next page. */
    static boolean scrollToEnd(CategoryNewsFragment fragment) {
        // The 800-pixel height leaves rows below the screen, so the large scroll really reaches
        // the end. canLoadMore turning false is the sign that a page was asked for.
        layOut(fragment.recyclerView, 1080, 800);
        fragment.recyclerView.scrollBy(0, 100000);
        return !fragment.canLoadMore;
    }

    static void loadMore(CategoryNewsFragment fragment) {
        // The assert proves a request went out; the wait holds until canLoadMore is true again,
        // that is, until the page has been handled.
        assertTrue(scrollToEnd(fragment));
        Waits.until(() -> fragment.canLoadMore);
    }

    static boolean shows(ImageView image, int colour) {
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == colour;
    }

    static int spinnerVisibility(CategoryNewsFragment fragment) {
        // The row at newsItems.size(), one past the last item, is the footer that holds the
        // loading spinner.
        return row(fragment, fragment.newsItems.size()).findViewById(R.id.progressBar1).getVisibility();
    }

    @Test
    public void categoryTabShowsTitleDateAndImageOrTextWithAdRowsAt3And10() {
        // Tab 1 is a single category; row 0 has no image, row 1 has one.
        CategoryNewsFragment fragment = openTab(1);
        View textRow = row(fragment, 0);
        assertEquals("City council approves new bus routes", text(textRow, R.id.tv_news_title));
        assertEquals("20-05-2024 18:30", text(textRow, R.id.tv_news_date));
        assertEquals("Three new routes will link the outer suburbs to the city centre.", text(textRow, R.id.tv_news_joke_sdesc));
        assertEquals(View.GONE, textRow.findViewById(R.id.news_img_layout).getVisibility());
        View imageRow = row(fragment, 1);
        assertEquals("Heavy rain expected over the weekend", text(imageRow, R.id.tv_title_2));
        assertEquals(View.GONE, imageRow.findViewById(R.id.tv_news_joke_sdesc).getVisibility());
        ImageView image = imageRow.findViewById(R.id.iv_news_img);
        Waits.until(() -> shows(image, RED_PNG));
        assertEquals(R.id.ad_card_view, row(fragment, 3).getId());
        assertEquals(R.id.ad_card_view, row(fragment, 10).getId());
        // Ten news rows plus the ad rows at 3 and 10 give the 12 rows asserted.
        assertEquals(12, fragment.newsItems.size());
    }

    @Test
    public void latestTabIsFirstAndListsEveryCategoryNewestFirst() {
        // Tab 0 mixes categories, newest date first.
        CategoryNewsFragment fragment = openTab(0);
        assertEquals("Home team wins the cricket final", text(row(fragment, 0), R.id.tv_news_title));
        assertEquals("City council approves new bus routes", text(row(fragment, 1), R.id.tv_news_title));
        assertEquals("Family drama tops the weekend box office", text(row(fragment, 2), R.id.tv_news_title));
        assertEquals("20-05-2024 17:20", text(row(fragment, 2), R.id.tv_news_date));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilOneAddsNothing() {
        CategoryNewsFragment fragment = openTab(1);
        assertEquals(View.VISIBLE, spinnerVisibility(fragment));
        loadMore(fragment);
        // The second page adds five rows, 12 + 5 = 17, with no ad since row 17 would be past the
        // end.
        assertEquals(17, fragment.newsItems.size());
        assertEquals("New park opens in the old market area", text(row(fragment, 16), R.id.tv_news_title));
        assertEquals(View.VISIBLE, spinnerVisibility(fragment));
        loadMore(fragment);
        // A page that adds nothing leaves 17 rows and hides the spinner, ending paging.
        assertEquals(17, fragment.newsItems.size());
        assertEquals(View.GONE, spinnerVisibility(fragment));
    }

    @Test
    public void pullToRefreshReloadsPageOne() throws Exception {
        CategoryNewsFragment fragment = openTab(1);
        loadMore(fragment);
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swiperefresh);
        // What the pull gesture ends in: the spinner turns, then the listener is told.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection is the only way
        // to call it as the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        fragment.recyclerView.scrollBy(0, 600); // the user scrolls before page one is back
        Waits.until(() -> !swipe.isRefreshing());
        // The refresh replaces the list with page one's 12 rows rather than appending to the 17.
        assertEquals(12, fragment.newsItems.size());
        assertEquals("City council approves new bus routes", text(row(fragment, 0), R.id.tv_news_title));
        // Paging still works after a refresh: page two appends again, giving 17.
        loadMore(fragment);
        assertEquals(17, fragment.newsItems.size());
    }

    @Test
    public void sharingARowOffersItsTitleAndLink() {
        CategoryNewsFragment fragment = openTab(1);
        row(fragment, 0).findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // startsWith leaves room for any text the app adds after the title line and the link line.
        assertTrue(text, text.startsWith("City council approves new bus routes\nhttp://www.newsdata.example/news/1001\n"));
    }

    @Test
    public void tappingARowOpensItsArticleAmongTheListsNewsAndSwipingLoadsTheNeighbour() {
        CategoryNewsFragment fragment = openTab(1);
        row(fragment, 11).performClick(); // the tenth news item, after the ads at 3 and 10
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), intent.getComponent().getClassName());
        // Only the ten news items go to the article page: the 12 rows minus the two ad rows.
        assertEquals(10, ((List<?>) intent.getSerializableExtra("ids")).size());
        // Row 11 minus the two ad rows above it gives position 9 among the news items.
        assertEquals(9, intent.getIntExtra("pos", -1));
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.article_pager);
        ArticleDetailFragment page = (ArticleDetailFragment) pager.getAdapter().instantiateItem(pager, 9);
        // The page's text arrives by a separate request, so the test waits for it before reading.
        Waits.until(() -> page.descText.length() > 0);
        assertEquals("Power tariffs unchanged this year", page.titleText.getText().toString());
        assertEquals("19-05-2024 13:50", page.dateText.getText().toString());
        assertTrue(page.descText.getText().toString().endsWith("Households will pay the same rates as last year."));
        Waits.until(() -> shows(page.articleImage, GREEN_PNG));
        // Moving to page 8 must make that page load its own article.
        pager.setCurrentItem(8);
        ArticleDetailFragment neighbour = (ArticleDetailFragment) pager.getAdapter().instantiateItem(pager, 8);
        Waits.until(() -> neighbour.titleText.length() > 0);
        assertEquals("Metro line extension gets green light", neighbour.titleText.getText().toString());
    }

    @Test
    public void articlePageWithoutAConnectionShowsConnectionFailed() {
        CategoryNewsFragment fragment = openTab(1);
        row(fragment, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is removed after the list has loaded and before the article activity is
        // built, so only the article page sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Connection Failed", title.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** When the news server can't be reached, the first page ends its loading animation, with no rows. */
    @Test
    public void aFailedFirstPageStopsLoading() throws Exception {
        Waits.startNewsServer();
        // The server is started first so the proxy host is set. The proxy port is then pointed at
        // a port just bound and closed, so connections are refused.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = activity.findViewById(R.id.viewpager);
            CategoryNewsFragment fragment = (CategoryNewsFragment) pager.getAdapter().instantiateItem(pager, 0);
            // Loading must end with the progress layout gone even though no rows arrived.
            Waits.until(() -> fragment.progressLayout.getVisibility() == View.GONE);
            assertEquals(0, fragment.newsItems.size());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Ad rows go at 3 of page 1 and every seven rows after, over the pages appended. */
    @Test
    public void adRowsFollowEverySevenRowsAcrossPages() {
        Waits.startNewsServer();
        // A plain Activity is enough as a context; no fragment or list is involved, only NewsApi
        // filling items.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<NewsItem> items = new ArrayList<>();
        MainActivity.lastAdPosition = 0;
        for (int page = 1; page <= 3; page++) {
            int before = items.size();
            // Each call appends page page of category 333 into the same list, and the callback is
            // ignored. The wait below needs each page to add rows, or it times out.
            NewsApi.loadPagedNews(activity, items, (list, object) -> { }, "333", page);
            Waits.until(() -> items.size() > before);
        }
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAd()) adRows.add(i);
        }
        // Ads at 3 and then every seven rows: 3, 10, 17, 24, 31. Thirty news rows from three pages
        // plus five ads make 35.
        assertEquals(List.of(3, 10, 17, 24, 31), adRows);
        assertEquals(35, items.size());
    }

    /** Filled to what five pages give (58 rows), a category list stops; the latest tab goes on to 105. */
    @Test
    public void pagingStopsPast50RowsOnACategoryTabAndPast105OnTheLatestTab() {
        CategoryNewsFragment category = openTab(1);
        // Five pages give 58 rows: 50 news rows plus ads at 3, 10, 17, 24, 31, 38, 45 and 52.
        fill(category, 58);
        assertFalse(scrollToEnd(category));
        assertEquals(View.GONE, spinnerVisibility(category));
        CategoryNewsFragment latest = loadedTab(0);
        fill(latest, 58);
        // The latest tab still asks for and gets a page at 58 rows, where the category tab
        // stopped.
        loadMore(latest);
        fill(latest, 116);
        assertFalse(scrollToEnd(latest));
        assertEquals(View.GONE, spinnerVisibility(latest));
    }

    /**
     * Pads newsItems directly instead of loading, then notifies the adapter so the list's row
     * count matches the padded size.
     */
    static void fill(CategoryNewsFragment fragment, int rows) {
        while (fragment.newsItems.size() < rows) {
            NewsItem item = new NewsItem();
            item.setImageUrl("");
            fragment.newsItems.add(item);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
