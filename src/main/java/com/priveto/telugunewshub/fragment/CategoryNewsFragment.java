/*
 * Shows a paged, endlessly scrolling list of news for the category id in the "cat_id" argument,
 * with pull-to-refresh. NewsApi appends each page to newsItems, and the adapter is notified after
 * each load. Category "333" goes through loadPagedNews; every other id goes through loadNewsList.
 * Scrolling down to the last item requests the next page, and canLoadMore blocks further requests
 * until the load's callback sets it again. pageNumber advances once per completed load. Large
 * screens get a two-column staggered grid, others a single vertical list.
 */
package com.priveto.telugunewshub.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priveto.telugunewshub.NetUtils.NewsApi;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.adapter.NewsListAdapter;
import com.priveto.telugunewshub.listener.DataCallback;
import com.priveto.telugunewshub.listener.FragmentListener;
import com.priveto.telugunewshub.model.NewsItem;

import java.util.ArrayList;

public class CategoryNewsFragment extends Fragment implements FragmentListener{

    RecyclerView recyclerView;
    ImageView progressImage;
    RelativeLayout progressLayout;

    ArrayList<NewsItem>newsItems;
    NewsListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;
    private AnimationDrawable loadingAnimation;

    SwipeRefreshLayout swipeRefresh;

    /**
     * One-based page index passed to NewsApi. Only page 1 shows the full-screen progress, and
     * pull-to-refresh resets it to 1.
     */
    int pageNumber = 1;
    /**
     * Cleared when the scroll listener starts a page request and set back to true in the load
     * callback, so further scrolling cannot start another request meanwhile.
     */
    boolean canLoadMore = true;
    /**
     * Set false when a load returns no more items than before, or when the list passes its size
     * cap.
     */
    public boolean hasMore = true;

    /**
     * Scratch values that the scroll listener fills from whichever layout manager is active.
     */
    int visibleItemCount,firstVisibleItem,totalItemCount;


   PrefHelper prefs;

   private FragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

       View view = inflater.inflate(R.layout.fragment_cat_news, null);

        initViews(view);

        return view;
    }


    public void initViews(View view){

        prefs = new PrefHelper(getActivity());

        recyclerView = CommonUtils.findViewInView(view, R.id.rv_cat_news);

        swipeRefresh = CommonUtils.findViewInView(view,R.id.swiperefresh);

        progressImage = CommonUtils.findViewInView(view,R.id.progressBar1);
        progressLayout = CommonUtils.findViewInView(view,R.id.progress_layout);

        newsItems = new ArrayList<NewsItem>();

        // The adapter is given newsItems, which later loads fill before notifyDataSetChanged is
        // called. It also receives the night-mode flag, the recycler view and this fragment.
        adapter = new NewsListAdapter(newsItems,getActivity(),prefs.getThemeColors().get(0).isNightMode(),recyclerView,this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The scroll listener repeats this isTabletLayout check to pick the manager to query, so
        // the two choices must stay in step.
        if (isTabletLayout(getActivity()))
            recyclerView.setLayoutManager(staggeredLayoutManager);
        else    recyclerView.setLayoutManager(linearLayoutManager);


        recyclerView.setAdapter(adapter);





        swipeRefresh.setColorSchemeColors(Color.BLUE);

        setupListeners();


        // cat_id must be present. The value "333" selects loadSpecialNews here, in the scroll
        // listener and on refresh.
        if (getArguments().getString("cat_id").equals("333"))
            loadSpecialNews();
        else loadNews();

    }

    public void setupListeners(){

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls, where dy > 0, can start a load.
                if(dy>0){

                    if(isTabletLayout(getActivity())){

                        visibleItemCount = staggeredLayoutManager.getChildCount();
                        totalItemCount = staggeredLayoutManager.getItemCount();
                        // With two spans, this returns one position per column; the first column's
                        // position is used.
                        int[] into = staggeredLayoutManager.findFirstVisibleItemPositions(null);
                        if (into != null && into.length > 0)
                            firstVisibleItem = into[0];

                    }else{
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    }



                    if (canLoadMore)
                    {
                        // The next load starts once the visible range reaches the end; for
                        // example, first visible 8 plus 3 visible gives 11, which is >= 11 items.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount)
                        {
                            if (getArguments().getString("cat_id").equals("333")) {
                                // The cap for this category is 105 items. Below 105, or at exactly
                                // 105, the next page loads. Above 105, paging stops: hasMore goes
                                // false and the non-ad items are counted for the log.
                                if (newsItems.size() != 105) {
                                    if (newsItems.size() >= 105) {
                                        int newsCount = 0;
                                        for (int a = 0; a < newsItems.size(); a++)
                                            if (newsItems.get(a).isAd() == false)
                                                newsCount++;
                                        Log.i("NewsCount", newsCount + "");
                                        hasMore = false;
                                        adapter.notifyDataSetChanged();


                                    } else {
                                        loadSpecialNews();
                                        canLoadMore = false;
                                    }
                                } else {
                                    loadSpecialNews();
                                    canLoadMore = false;


                                }


                            }else {
                                // Same logic with a cap of 50: 40 items loads more, 50 loads once
                                // more, and 60 stops paging.
                                if (newsItems.size() != 50) {
                                    if (newsItems.size() >= 50) {
                                        int newsCount = 0;
                                        for (int a = 0; a < newsItems.size(); a++)
                                            if (newsItems.get(a).isAd() == false)
                                                newsCount++;
                                        Log.i("NewsCount", newsCount + "");
                                        hasMore = false;
                                        adapter.notifyDataSetChanged();


                                    } else {
                                        loadNews();
                                        canLoadMore = false;
                                    }
                                } else {
                                    loadNews();
                                    canLoadMore = false;


                                }


                            }
                        }
                    }
                }
            }
        });

        setListener(new FragmentListener() {
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts at page 1 with an emptied list, so the full-screen progress
                // shows again while page 1 is fetched.
                pageNumber = 1;

                newsItems.clear();
                adapter.notifyDataSetChanged();

                if (getArguments().getString("cat_id").equals("333"))
                    loadSpecialNews();
                else loadNews();
            }
        });
    }




    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }


    /**
     * Fetches page pageNumber of the category into newsItems through NewsApi.loadNewsList.
     */
    public void loadNews(){

        if(pageNumber<=1){
            progressLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            progressImage.setBackgroundResource(R.drawable.animation_list_processing);
            loadingAnimation = (AnimationDrawable)progressImage.getBackground();
            loadingAnimation.start();

        }

       // Size before the request. If the callback's list has the same size, no new items arrived
       // and hasMore goes false.
       final int prevSize = newsItems.size();

        NewsApi.loadNewsList(getActivity(), newsItems, new DataCallback() {
            @Override
            public void onDataLoaded(ArrayList arrayList, Object object) {

                // pageNumber is incremented only further down, so here it is still the page that
                // was requested.
                if(pageNumber<=1){
                    loadingAnimation.stop();
                    progressLayout.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }

                if (prevSize == arrayList.size()) {
                    hasMore = false;

                }

                adapter.notifyDataSetChanged();
                // Advanced on every callback, even one that added no items.
                pageNumber++;
                canLoadMore = true;
                swipeRefresh.setRefreshing(false);


            }
        },getArguments().getString("cat_id"),pageNumber);
        }

    /**
     * Same flow as loadNews, but through NewsApi.loadPagedNews, for category "333".
     */
    public void loadSpecialNews(){

        if(pageNumber<=1){
            progressLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            progressImage.setBackgroundResource(R.drawable.animation_list_processing);
            loadingAnimation = (AnimationDrawable)progressImage.getBackground();
            loadingAnimation.start();

        }

        final int prevSize = newsItems.size();

        NewsApi.loadPagedNews(getActivity(), newsItems, new DataCallback() {
            @Override
            public void onDataLoaded(ArrayList arrayList, Object object) {

                if(pageNumber<=1){
                    loadingAnimation.stop();
                    progressLayout.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                }

                if (prevSize == arrayList.size()) {
                    hasMore = false;

                }

                adapter.notifyDataSetChanged();
                pageNumber++;
                canLoadMore = true;
                swipeRefresh.setRefreshing(false);


            }
        },getArguments().getString("cat_id"),pageNumber);
    }


    /**
     * Masks the size class out of screenLayout; large and xlarge screens count as tablets, while
     * small and normal do not.
     */
    public static boolean isTabletLayout(final Context context) {

        final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
