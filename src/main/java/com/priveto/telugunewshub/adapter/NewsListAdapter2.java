/*
 * Binds a mixed RecyclerView list of news stories and native express ads, both held as NewsItem
 * entries told apart by isAd. getItemViewType maps each entry to type 0 (story) or 1 (ad),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Tapping a story
 * opens ActivityArticleDetail with the list stripped of ads plus the tapped story's index in that
 * stripped list. The share icon hands the story's picture and text to the hosting
 * ActivityNotification.
 */
package com.priveto.telugunewshub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.ActivityNotification;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.model.NewsItem;
import com.squareup.picasso.Picasso;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

public class NewsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and indexed directly by RecyclerView positions, so any change to the list
     * needs a matching notify call on the adapter.
     */
    public ArrayList<NewsItem> items;
    /**
     * Chooses between the adapter_new_list and adapter_news_list_2 layouts for story rows; ad rows
     * are unaffected.
     */
    public boolean newLayout = false;
    Context context;
    AppEventsLogger analytics;

    public NewsListAdapter2(ArrayList<NewsItem> items, Context context, boolean newLayout) {
        this.items = items;
        this.context = context;
        this.newLayout = newLayout;
        // Used by the row click handler to record a Notification_Clicked event.
        analytics = AppEventsLogger.newLogger(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
        // create a new view
        RecyclerView.ViewHolder holder = null;
        // Only types 0 and 1 are handled, matching the values getItemViewType returns.
        switch (type) {

            case 0:
                if (newLayout) {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_new_list, parent, false);
                    holder = new NewsViewHolder(v);

                } else {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_news_list_2, parent, false);
                    holder = new NewsViewHolder(v);
                }
                break;
            case 1:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                holder = new NewsAdViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        switch (getItemViewType(position)) {
            case 0:
                final NewsViewHolder holder = (NewsViewHolder) viewHolder;
                CommonUtils.applyThemeColors(context, holder.date, holder.description, holder.title);
                holder.title.setText(items.get(position).getTitle());
                holder.date.setText(items.get(position).getDate());
                holder.subtitle.setText(items.get(position).getTitle());
                // A story with an image URL shows the image block and hides the text title and
                // description, leaving subtitle as the visible headline. With an empty URL the
                // text views show instead and the image block is hidden.
                if (!items.get(position).getImageUrl().equals("")) {
                    CommonUtils.setGone(holder.description, holder.title);
                    CommonUtils.setVisible(holder.imageLayout);
                    Picasso.with(context).load(items.get(position).getImageUrl())
                            .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                            .into(holder.image);
                } else {
                    CommonUtils.setVisible(holder.description, holder.title);
                    CommonUtils.setGone(holder.imageLayout);
                    holder.description.setText(items.get(position).getDescription());
                }
                // The context must be an ActivityNotification, or the cast throws
                // ClassCastException. For stories with an image, the bound ImageView's drawing
                // cache supplies the bitmap as currently displayed; text-only stories pass null.
                // The value 3 is forwarded unchanged to requestStoragePermissionAndSave.
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.image.buildDrawingCache();
                        if (!items.get(position).getImageUrl().equals("")) {
                            Bitmap bm = holder.image.getDrawingCache();
                            ((ActivityNotification) context).requestStoragePermissionAndSave(bm, items.get(position).getTitle(), 3, items.get(position).getDescription());
                        } else {
                            ((ActivityNotification) context).requestStoragePermissionAndSave(null, items.get(position).getTitle(), 3, items.get(position).getDescription());
                        }

                    }
                });

                break;
            case 1:
                NewsAdViewHolder h = (NewsAdViewHolder) viewHolder;
                // For ad rows the NewsItem carries a prebuilt NativeExpressAdView instead of story
                // data.
                NativeExpressAdView adView = (NativeExpressAdView) items.get(position).getAdView();
                ViewGroup adContainer = (ViewGroup) h.itemView;
                // A recycled holder may still contain the ad from its previous position, so the
                // container is emptied first.
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // A view can have only one parent, and addView would throw IllegalStateException
                // if the ad were still attached to another row.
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
        // Ad entries map to type 1 and all other entries to type 0.
        return position <= items.size() ? items.get(position).isAd() ? 1 : 0 : 0;
    }

    /**
     * Caches a story row's views once per inflated row, so binding does not search the layout
     * again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView date, description, title, subtitle;
        ImageView image, shareButton;
        RelativeLayout imageLayout;

        public NewsViewHolder(View parent) {
            super(parent);
            date = CommonUtils.findViewInView(parent, R.id.tv_news_date);
            description = CommonUtils.findViewInView(parent, R.id.tv_news_joke_sdesc);
            title = CommonUtils.findViewInView(parent, R.id.tv_news_title);
            image = CommonUtils.findViewInView(parent, R.id.iv_news_img);
            shareButton = CommonUtils.findViewInView(parent, R.id.iv_share);
            subtitle = CommonUtils.findViewInView(parent, R.id.tv_title_2);
            imageLayout = CommonUtils.findViewInView(parent, R.id.news_img_layout);
            // The listener is attached once per holder and reads getAdapterPosition at click time,
            // so it follows the row after recycling.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.logEvent("Notification_Clicked");
                    String id = items.get(getAdapterPosition()).getId();
                    // Example: for items [story A, ad, story B] with B tapped, idsFiltered becomes
                    // [A, B] and pos becomes 1, so the detail screen pages through stories only.
                    // pos stays -1 if no id matches, and with repeated ids the last match wins.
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
                    bundle.putBoolean("isOffline", false);
                    bundle.putString("type", "0");

                    CommonUtils.openActivity(context
                            , ActivityArticleDetail.class
                            , bundle, false, true);
                }
            });
        }
    }

    /**
     * Wraps the container row into which onBindViewHolder places the ad view.
     */
    public class NewsAdViewHolder extends RecyclerView.ViewHolder {
        CardView adCardView;


        public NewsAdViewHolder(View itemView) {
            super(itemView);
            adCardView = (CardView) itemView.findViewById(R.id.ad_card_view);
        }
    }
}
