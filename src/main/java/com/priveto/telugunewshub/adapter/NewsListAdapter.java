/*
 * RecyclerView adapter for a category's news feed in which ads are mixed into the news list and
 * one extra row after the list shows a loading footer. getItemViewType maps each position to 0
 * (news card), 1 (ad) or 555 (footer), and onCreateViewHolder and onBindViewHolder switch on the
 * same codes to inflate and fill the matching holder. News rows are themed through CommonUtils,
 * load images with Picasso and log share and click events with AppEventsLogger. Tapping a row
 * opens ActivityArticleDetail with the feed's news items. The footer reads fragment.hasMore to
 * hide its spinner once no more items are expected.
 */
package com.priveto.telugunewshub.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.model.NewsItem;
import com.priveto.telugunewshub.fragment.CategoryNewsFragment;
import com.squareup.picasso.Picasso;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import static com.priveto.telugunewshub.Utils.CommonUtils.applyThemeColors;
import static com.priveto.telugunewshub.Utils.CommonUtils.findViewInView;
import static com.priveto.telugunewshub.Utils.CommonUtils.openActivity;
import static com.priveto.telugunewshub.Utils.CommonUtils.setGone;
import static com.priveto.telugunewshub.Utils.CommonUtils.setVisible;
import static com.priveto.telugunewshub.Utils.CommonUtils.shareContent;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held by reference. It is read on every bind and click, so changes to it
     * need a notify call to keep the rows in step.
     */
    ArrayList<NewsItem> newsItems;
    Context context;
    /**
     * Chooses between adapter_new_list and adapter_news_list_2 for news rows. Both layouts must
     * contain every id that binding uses.
     */
    public boolean useNewLayout=false;
    private int adInterval=5;
    /**
     * Its hasMore flag decides whether the footer spinner stays visible.
     */
    CategoryNewsFragment fragment;
    RecyclerView recyclerView;
    AppEventsLogger analyticsLogger;

    public NewsListAdapter(ArrayList<NewsItem> newsItems, Context context, boolean useNewLayout,RecyclerView list,CategoryNewsFragment fragment){
        this.newsItems=newsItems;
        this.context=context;
        this.useNewLayout=useNewLayout;
        this.fragment=fragment;
        this.recyclerView=list;
        this.analyticsLogger=AppEventsLogger.newLogger(context);
    }


    /**
     * The view types here must match getItemViewType: 0 for news, 1 for ads and 555 for the
     * footer. getItemViewType produces only these codes, so the trailing null would be reached
     * only for another code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case 0:
                if (useNewLayout) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_new_list, parent, false);
                    return new NewsViewHolder(view);
                }else{
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_list_2, parent, false);
                    return new NewsViewHolder(view);
                }
            case 1:
                View nativeExpressLayoutView=LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container,parent,false);
                return new AdViewHolder(nativeExpressLayoutView);
            case 555:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                return new ProgressViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each position is classified again with getItemViewType, so the cast below matches the
        // holder created for that type.
        switch (getItemViewType(position)){
            case 0:
                final NewsViewHolder newsHolder=(NewsViewHolder)holder;
                applyThemeColors(context,newsHolder.dateView,newsHolder.shortDescView,newsHolder.titleView);
                newsHolder.titleView.setText(newsItems.get(position).getTitle());
                newsHolder.titleSecondView.setText(newsItems.get(position).getTitle());
                newsHolder.dateView.setText(newsItems.get(position).getDate());
                // A non-empty image URL switches the card to image mode: the title and short
                // description are hidden and Picasso loads the image with a placeholder. An empty
                // URL shows the text views and hides the image area. getImageUrl must not return
                // null, because equals is called on it. titleSecondView is filled in both modes.
                if (!newsItems.get(position).getImageUrl().equals("")) {
                    setGone(newsHolder.shortDescView,newsHolder.titleView);
                    setVisible(newsHolder.imageLayout);
                    Picasso.with(context).load(newsItems.get(position).getImageUrl())
                            .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                            .into(newsHolder.imageView);
                } else {
                    setVisible(newsHolder.shortDescView, newsHolder.titleView);
                    setGone(newsHolder.imageLayout);
                    newsHolder.shortDescView.setText(newsItems.get(position).getDescription());
                }
                newsHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyticsLogger.logEvent("Share_Home");
                        newsHolder.imageView.buildDrawingCache();
                        // Shares text only, with no image Uri, so shareContent sends the title
                        // together with the link.
                        shareContent(context,null,newsItems.get(position).getTitle(),newsItems.get(position).getLink());
                    }
                });
                break;
            case 1:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // Ad items must hold a NativeExpressAdView, because the value is cast to one here.
                NativeExpressAdView adView=(NativeExpressAdView)newsItems.get(position).getAdView();
                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // The AdViewHolder recycles the native express ad view, so we make sure to
                // remove the ad view from any previous parent.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // A view can have only one parent, so addView would throw IllegalStateException if
                // the ad were still attached to another card.
                adCardView.addView(adView);
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                break;
            case 555:
                ProgressViewHolder viewHolder = (ProgressViewHolder)holder;
                viewHolder.progressBar.setIndeterminate(true);
                viewHolder.progressBar.setClickable(false);
                // When the fragment reports no more pages, the footer row stays in place but its
                // spinner is hidden.
                if (!fragment.hasMore){
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * One extra row beyond the items is always present for the loading footer, so an empty list
     * still yields one row.
     */
    @Override
    public int getItemCount() {
        return newsItems.size()+1;
    }

    /**
     * Example with 3 items: positions 0 to 2 come from the items, and position 3 equals the size
     * and returns 555. A placeholder item falls through and gets type 0, so it is bound as a news
     * card. An ad that is not a placeholder gets type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position<=newsItems.size()-1){
            if (newsItems.get(position).isAd()&&!newsItems.get(position).isPlaceholder()){
                return 1;
            }else if (!newsItems.get(position).isPlaceholder()) {
                return 0;
            }
        }else if (isLoaderPosition(position)){
            return 555;
        }

        return 0;
    }
    private boolean isLoaderPosition(int position) {
        return position == newsItems.size();
    }
    /**
     * Holds one news card's views. The click listener is set once per holder and reads the current
     * adapter position at click time, so it still works after the holder is recycled.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView shortDescView;TextView titleView,titleSecondView;ImageView imageView;ImageView shareButton;RelativeLayout imageLayout;LinearLayout topLayout,bottomLayout,contentLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            dateView=findViewInView(itemView,R.id.tv_news_date);
            shortDescView=findViewInView(itemView,R.id.tv_news_joke_sdesc);
            titleView=findViewInView(itemView,R.id.tv_news_title);
            imageView=findViewInView(itemView,R.id.iv_news_img);
            shareButton=findViewInView(itemView,R.id.iv_share);
            imageLayout=findViewInView(itemView,R.id.news_img_layout);
            titleSecondView=findViewInView(itemView,R.id.tv_title_2);
            topLayout=findViewInView(itemView,R.id.ll_top);
            bottomLayout=findViewInView(itemView,R.id.ll_bottom);
            contentLayout=findViewInView(itemView,R.id.ll);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyticsLogger.logEvent("News Click");
                    // Example: items [A, ad, B] and a tap on B at adapter position 2 give the list
                    // [A, B] and pos 1, so the detail screen gets news without ads. With duplicate
                    // ids, the last matching item sets pos.
                    String newsId=newsItems.get(getAdapterPosition()).getId();
                    ArrayList<NewsItem> itemArrayList=new ArrayList<>();
                    int position=-1;
                    // Collect only the news items (no ads) and find the clicked one among them.
                    for (int i = 0; i < newsItems.size(); i++) {
                        if (!newsItems.get(i).isAd()){
                            itemArrayList.add(newsItems.get(i));
                            if (newsItems.get(i).getId().equals(newsId)){
                                position=itemArrayList.size()-1;
                            }
                        }
                    }
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isOffline",false);
                    bundle.putSerializable("ids",itemArrayList);
                    bundle.putInt("pos",position);
                    bundle.putString("type","0");
                    openActivity(context,ActivityArticleDetail.class,bundle,false,true);
                }
            });
        }
    }
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
    public class AdViewHolder extends RecyclerView.ViewHolder {
        CardView adCardView;
        public AdViewHolder(View view) {
            super(view);
            adCardView=(CardView)view.findViewById(R.id.ad_card_view);
        }
    }
}
