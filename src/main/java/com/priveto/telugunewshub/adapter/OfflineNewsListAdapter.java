/*
 * Lists articles saved on the device alongside native express ads, using a story/ad split:
 * getItemViewType picks type 0 or 1, onCreateViewHolder inflates the offline layouts, and
 * onBindViewHolder fills them. Story images load from local file paths. Tapping a story opens
 * ActivityArticleDetail in offline mode with ads filtered out, and the share icon sends the title
 * and description as text. The unlike icon deletes the saved article through ArticleSaver and asks
 * the hosting ActivityOfflineNews to reload.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.ActivityOfflineNews;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.model.NewsItem;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class OfflineNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chooses offline_adapter_new_list over offline_adapter_news_list_2 for story rows.
     */
    public boolean newLayout = false;
    /**
     * Shared with the caller by reference; the adapter indexes it by RecyclerView position and
     * does not copy it.
     */
    ArrayList<NewsItem> items;
    Context context;

    public OfflineNewsListAdapter(ArrayList<NewsItem> items, Context context, boolean newLayout) {
        this.items = items;
        this.context = context;
        this.newLayout = newLayout;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        // create a new view
        RecyclerView.ViewHolder holder = null;
        // Only types 0 and 1 come from getItemViewType, so holder is set for every type actually
        // requested.
        switch (type) {
            case 0:
                if (newLayout) {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.offline_adapter_new_list, parent, false);
                    holder = new OfflineNewsViewHolder(v);

                } else {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.offline_adapter_news_list_2, parent, false);
                    holder = new OfflineNewsViewHolder(v);
                }
                break;
            case 1:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                holder = new OfflineAdViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        switch (getItemViewType(position)) {
            case 0:

                final OfflineNewsViewHolder offlineHolder = (OfflineNewsViewHolder) viewHolder;
                CommonUtils.applyThemeColors(context, offlineHolder.date, offlineHolder.description, offlineHolder.title);
                offlineHolder.title.setText(items.get(position).getTitle());
                offlineHolder.subtitle.setText(items.get(position).getTitle());
                offlineHolder.date.setText(items.get(position).getDate());
                if (!items.get(position).getImageUrl().equals("")) {
                    CommonUtils.setGone(offlineHolder.description, offlineHolder.title);
                    CommonUtils.setVisible(offlineHolder.imageLayout);
                    Picasso.with(context).load("file://" + items.get(position).getImageUrl())
                            .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                            .into(offlineHolder.image);
                } else {
                    CommonUtils.setVisible(offlineHolder.description, offlineHolder.title);
                    CommonUtils.setGone(offlineHolder.imageLayout);
                    offlineHolder.description.setText(items.get(position).getDescription());

                }
                offlineHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing passes a null image, so only the title and description are sent.
                        offlineHolder.image.buildDrawingCache();
                        CommonUtils.shareContent(context, null
                                , items.get(position).getTitle()
                                , items.get(position).getDescription());
                    }
                });
                // Deletes the saved row through a short-lived ArticleSaver that is opened and
                // closed around the call. The article id must parse as an int, or Integer.parseInt
                // throws NumberFormatException. The context must be an ActivityOfflineNews, whose
                // loadOfflineNews refreshes the list after the deletion.
                offlineHolder.unlikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleSaver articleSaver = new ArticleSaver(context);
                        articleSaver.open();
                        articleSaver.deleteNews(Integer.parseInt(items.get(position).getId()));
                        articleSaver.close();
                        ((ActivityOfflineNews) context).loadOfflineNews();

                    }
                });
                break;
            case 1:
                OfflineAdViewHolder h = (OfflineAdViewHolder) viewHolder;
                // Ad entries carry a ready NativeExpressAdView rather than article data.
                NativeExpressAdView adView = (NativeExpressAdView) items.get(position).getAdView();
                ViewGroup adContainer = (ViewGroup) h.itemView;
                // Clears any ad left over from the holder's previous binding before inserting this
                // one.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // Detaches the ad from an earlier row first, because a view that has a parent
                // cannot be added again and addView would throw IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the native express ad to the item container.
                adContainer.addView(adView);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for ad entries and 0 for saved articles.
        return position <= items.size() ? items.get(position).isAd() ? 1 : 0 : 0;
    }

    /**
     * Looks up the offline row's views once per inflated row, including the unlike button that
     * deletes the saved copy.
     */
    public class OfflineNewsViewHolder extends RecyclerView.ViewHolder {

        TextView date, description, title, subtitle;
        ImageView image, shareButton, unlikeButton;
        RelativeLayout imageLayout;
        LinearLayout topLayout, bottomLayout, mainLayout;


        public OfflineNewsViewHolder(View parent) {
            super(parent);
            unlikeButton = CommonUtils.findViewInView(parent, R.id.unlike);

            date = CommonUtils.findViewInView(parent, R.id.tv_news_date);
            description = CommonUtils.findViewInView(parent, R.id.tv_news_joke_sdesc);
            title = CommonUtils.findViewInView(parent, R.id.tv_news_title);
            image = CommonUtils.findViewInView(parent, R.id.iv_news_img);
            shareButton = CommonUtils.findViewInView(parent, R.id.iv_share);
            imageLayout = CommonUtils.findViewInView(parent, R.id.news_img_layout);
            subtitle = CommonUtils.findViewInView(parent, R.id.tv_title_2);
            topLayout = CommonUtils.findViewInView(parent, R.id.ll_top);
            bottomLayout = CommonUtils.findViewInView(parent, R.id.ll_bottom);
            mainLayout = CommonUtils.findViewInView(parent, R.id.ll);

            // Resolves the tapped item through getAdapterPosition at click time, so the listener
            // set once here stays correct after the holder is rebound.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = items.get(getAdapterPosition()).getId();
                    // Builds the article-only list that the detail screen pages through and finds
                    // the tapped article's index in it. Example: for [ad, saved A, saved B] with A
                    // tapped, idsFiltered is [A, B] and pos is 0. pos stays -1 if no id matches,
                    // and with repeated ids the last match wins.
                    ArrayList<NewsItem> idsFiltered = new ArrayList<>();
                    int pos = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if (!items.get(i).isAd()) {
                            idsFiltered.add(items.get(i));
                            if (items.get(i).getId().equals(id)) {
                                pos = idsFiltered.size() - 1;
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ids", idsFiltered);
                    bundle.putInt("pos", pos);
                    bundle.putString("type", "0");
                    bundle.putBoolean("isOffline", true);

                    CommonUtils.openActivity(context
                            , ActivityArticleDetail.class
                            , bundle, false, true);
                }
            });
        }
    }


    /**
     * Wraps the ad container row; binding places the ad view directly into its itemView.
     */
    public class OfflineAdViewHolder extends RecyclerView.ViewHolder {
        CardView adCardView;


        public OfflineAdViewHolder(View itemView) {
            super(itemView);
            adCardView = (CardView) itemView.findViewById(R.id.ad_card_view);
        }
    }
}
