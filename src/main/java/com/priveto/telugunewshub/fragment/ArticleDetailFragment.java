/*
 * Shows one news article with its title, date, body and image, and lets the user share it or open
 * the image full screen. When the "isOffline" argument is true, the article comes from a
 * serialized item in the arguments. Otherwise it is fetched by "content_id" through NewsApi.
 * onCreateView builds the view, runs initViews, then loads a native ad whose open event is logged
 * to analytics. Both loading paths copy the item into the public title, summary, imageUrl and
 * related fields, which the share and expand click handlers read when tapped, so those handlers
 * see the article only after a load path has set them.
 */
package com.priveto.telugunewshub.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priveto.telugunewshub.ActivityFullScreenImg;
import com.priveto.telugunewshub.NetUtils.NewsApi;
import com.priveto.telugunewshub.R;
import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.listener.DataCallback;
import com.priveto.telugunewshub.model.NewsItem;
import com.squareup.picasso.Picasso;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ArticleDetailFragment extends Fragment {

   /**
    * Copied from the loaded NewsItem, where summary and description both take the item's
    * description. The expand and share click handlers read these at tap time.
    */
   public String title,date,description,summary,newsId,imageUrl;
    public TextView titleText,dateText,descText;
    public ArticleSaver articleSaver;
    ImageView articleImage,facebookButton,gmailButton,whatsappButton,twitterButton,googleButton,progressImage,expandButton;
    public boolean liked = false;
    LinearLayout detailLayout;
    /**
     * Set from progressImage's background in loadArticleOnline and stopped in that method's
     * callback.
     */
    private AnimationDrawable loadingAnimation;
    FrameLayout imageFrame;
    RelativeLayout progressLayout;
    PrefHelper prefs;
    AppEventsLogger analytics;
    ScrollView mainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_article_detail,null);

        initViews(view);
        // Created before the ad listener below, which uses it when the ad is opened.
        analytics = AppEventsLogger.newLogger(getActivity());

        NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Each time the ad is opened, an analytics event is logged; the ad itself then loads with
        // a default request.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
               analytics.logEvent("Detail_AdClicked");
            }
        });
        adView.loadAd(adRequest);

        return view;
    }

    /**
     * Reads the "isOffline" argument, then either "data" or "content_id", so the fragment must
     * have been given arguments before its view is created.
     */
    public void initViews(final View view){

        prefs = new PrefHelper(getActivity());

        articleSaver = new ArticleSaver(getActivity());

        titleText = CommonUtils.findViewInView(view,R.id.tv_article_title);
        dateText = CommonUtils.findViewInView(view,R.id.tv_article_date);
        descText = CommonUtils.findViewInView(view,R.id.tv_article_desc);
        articleImage = CommonUtils.findViewInView(view,R.id.iv_article_img);
        detailLayout = CommonUtils.findViewInView(view,R.id.ll_adetail);

        mainLayout = CommonUtils.findViewInView(view,R.id.main_layout);
        progressLayout = CommonUtils.findViewInView(view, R.id.progress_layout);

        facebookButton = CommonUtils.findViewInView(view,R.id.iv_fb);
        whatsappButton = CommonUtils.findViewInView(view,R.id.iv_wapp);
        twitterButton = CommonUtils.findViewInView(view,R.id.iv_twi);
        googleButton = CommonUtils.findViewInView(view,R.id.iv_email);
        progressImage = CommonUtils.findViewInView(view,R.id.progressBar1);
        gmailButton = CommonUtils.findViewInView(view,R.id.iv_gemail);
        imageFrame = CommonUtils.findViewInView(view,R.id.iv_fl);
        expandButton = CommonUtils.findViewInView(view,R.id.iv_expand);

        // Sizes come from stored preferences, so each of the three text views follows the user's
        // chosen size.
        titleText.setTextSize(prefs.getTextSizes().getTitleSize());
        descText.setTextSize(prefs.getTextSizes().getDescriptionSize());
        dateText.setTextSize(prefs.getTextSizes().getDateSize());


        // Only the first theme entry is consulted; night mode gives the detail area a black
        // background, otherwise white.
        if(prefs.getThemeColors().get(0).isNightMode()){
            detailLayout.setBackgroundColor(getResources().getColor(R.color.black));
            facebookButton.setImageResource(R.drawable.facebook);
            whatsappButton.setImageResource(R.drawable.whatsapp);
            twitterButton.setImageResource(R.drawable.twitter);
            googleButton.setImageResource(R.drawable.google);
            gmailButton.setImageResource(R.drawable.email);

        }else{
            detailLayout.setBackgroundColor(getResources().getColor(R.color.white));
            facebookButton.setImageResource(R.drawable.facebook);
            whatsappButton.setImageResource(R.drawable.whatsapp);
            twitterButton.setImageResource(R.drawable.twitter);
            googleButton.setImageResource(R.drawable.google);
            gmailButton.setImageResource(R.drawable.email);

        }
        // The helper receives all three text views at once for theme colouring.
        CommonUtils.applyThemeColors(getActivity(),new TextView[]{dateText,descText,titleText});


        // The online path fetches only when a network is reported; with no network the dialog is
        // shown and nothing is loaded.
        if(!getArguments().getBoolean("isOffline")){

            //LoadNews
            if(CommonUtils.isNetworkAvailable(getActivity())){

                loadArticleOnline();

            }else{

                showNoInternetDialog();
            }



        }else{

            NewsItem item = (NewsItem) getArguments().getSerializable("data");

            imageUrl = item.getImageUrl();
            title = item.getTitle();
            summary = item.getDescription();
            newsId = item.getId();
            description = item.getDescription();
            date = item.getDate();

            titleText.setText(item.getTitle());
            dateText.setText(item.getDate());
            descText.setText(item.getDescription());

            // A null or empty image URL hides the image frame instead of starting a load.
            if(item.getImageUrl()!=null&&!item.getImageUrl().equals("")){
                // NO_CACHE skips Picasso's memory cache lookup, so the image is read again each
                // time this view is built.
                Picasso.with(getActivity())
                        .load("file://" + item.getImageUrl())
                        .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                        .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                        .into(articleImage);
            }else{
                imageFrame.setVisibility(View.GONE);
            }


        }

        // Passes the current imageUrl and title to the full-screen image activity under the keys
        // "img" and "title".
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("img",imageUrl);
                b.putString("title",title);
                CommonUtils.openActivity(getActivity(), ActivityFullScreenImg.class,b,false,true);

            }
        });

        // The share buttons log an analytics event first. If the target app's package is
        // installed, the share is limited to that package. Otherwise shareArticle("") offers every
        // app that accepts plain text.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.logEvent("Share_Facebook");
                if (CommonUtils.isPackageInstalled(getActivity(), "com.facebook.katana"))
                    shareArticle("com.facebook.katana");
                else {
                    shareArticle("");
                }


            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.logEvent("Share_Whatsapp");

                // Builds its own intent instead of calling shareArticle, putting blank lines
                // between title and summary.
                if (CommonUtils.isPackageInstalled(getActivity(), "com.whatsapp")) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, (title + "\n\n" + summary + "\n\nvia Telugu News Hub : https://share.example/app"));
                    startActivity(Intent.createChooser(sendIntent, "Share URL"));
                } else {
                    shareArticle("");
                }
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                analytics.logEvent("Share_Twitter");
                if (CommonUtils.isPackageInstalled(getActivity(), "com.twitter.android"))
                    shareArticle("com.twitter.android");
                else {
                    shareArticle("");
                }
            }
        });

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Share_Email");

                // Same pattern with single newlines; when the package is missing, it falls back to
                // the untargeted chooser.
                if (CommonUtils.isPackageInstalled(getActivity(), "com.google.android.apps.plus")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setPackage("com.google.android.apps.plus");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+"\n" + summary+"\nvia Telugu News Hub : https://share.example/app");
                    startActivity(Intent.createChooser(intent, "Share URL"));
                } else {
                    shareArticle("");
                }

            }
        });
        // Sends the title as the mail subject and the summary plus a footer as the body. The
        // recipient and CC arrays each hold one empty string.
        gmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] emails = new String[1];
                emails[0] = "";
                String[] cc = new String[1];
                cc[0] = "";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SENDTO);
                sharingIntent.setType("text/plain");
                // The mailto: data with ACTION_SENDTO limits the chooser to apps that handle mail
                // URIs.
                sharingIntent.setData(Uri.parse("mailto:"));
                sharingIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(Intent.EXTRA_CC, cc);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, summary+"\nvia Telugu News Hub : https://share.example/app");
                startActivity(Intent.createChooser(sharingIntent, "Share URL"));
            }
        });

    }

    /**
     * Hides the article and shows the looping progress animation, then fetches the article by
     * "content_id". The callback fills the same fields and views as the offline path.
     */
    public void loadArticleOnline(){

        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        progressImage.setBackgroundResource(R.drawable.animation_list_processing);
        // The cast relies on the animation_list_processing background being an AnimationDrawable.
        loadingAnimation = (AnimationDrawable)progressImage.getBackground();
        loadingAnimation.start();

        NewsApi.loadNewsDetail(getActivity(), getArguments().getString("content_id"), new DataCallback() {
            @Override
            public void onDataLoaded(ArrayList arrayList, Object object) {

                NewsItem item = (NewsItem) object;
                // A null item is handled like a connection failure: the progress stops and the
                // dialog shows, while mainLayout stays hidden.
                if (item == null) {
                    progressLayout.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    showNoInternetDialog();
                    return;
                }

                imageUrl = item.getImageUrl();
                title = item.getTitle();
                summary = item.getDescription();
                newsId = item.getId();
                description = item.getDescription();
                date = item.getDate();

                titleText.setText(item.getTitle());
                dateText.setText(item.getDate());
                descText.setText(item.getDescription());



                if(item.getImageUrl()!=null&&!item.getImageUrl().equals("")){
                    Picasso.with(getActivity())
                            .load(item.getImageUrl())
                            .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE)
                            .placeholder(R.drawable.placeholder_fbc_loading_your_image)
                            .into(articleImage);
                }else{
                    imageFrame.setVisibility(View.GONE);
                }

                // The progress is hidden and the article shown only after the views have been
                // filled.
                progressLayout.setVisibility(View.GONE);
                loadingAnimation.stop();
                mainLayout.setVisibility(View.VISIBLE);

                articleSaver.open();

            }
        });
    }

    /**
     * Shows a one-button alert that only dismisses itself and does not retry the load.
     */
    public void showNoInternetDialog(){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Connection Failed");
        builder.setMessage("Please Check Your Internet Connection");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * An empty packageName leaves the intent untargeted, so the chooser lists every app that
     * accepts text/plain; any other value limits it to that package. packageName must not be null,
     * since equals is called on it.
     */
    public void shareArticle(String packageName){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if(!packageName.equals(""))
            sendIntent.setPackage(packageName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, (title + "\n" + summary+"\nvia Telugu News Hub : https://share.example/app"));
        startActivity(Intent.createChooser(sendIntent, "Share URL"));

    }
}
