package com.priveto.telugunewshub.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.b.p;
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
import com.b.a.t;
import com.facebook.a.g;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.c_2;

import java.util.ArrayList;

public class ArticleDetailFragment extends p {

   public String title,date,description,summary,link,imageUrl;
    public TextView titleText,dateText,descText;
    public ArticleSaver cacheManager;
    ImageView articleImage,facebookButton,gmailButton,whatsappButton,twitterButton,googleButton,progressImage,expandButton;
    public boolean loaded = false;
    LinearLayout detailLayout;
    private AnimationDrawable loadingAnimation;
    FrameLayout imageFrame;
    RelativeLayout progressLayout;
    PrefHelper prefs;
    g analytics;
    ScrollView mainLayout;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_article_detail,null);

        initViews(view);
        analytics = g.c(j());

        NativeExpressAdView adView = (NativeExpressAdView) view.findViewById(R.id.adView);
        c_2 adRequest = new c_2.a_2()
                .a();

        adView.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                super.a();
               analytics.a("Detail_AdClicked");
            }
        });
        adView.a(adRequest);

        return view;
    }

    public void initViews(final View view){

        prefs = new PrefHelper(j());

        cacheManager = new ArticleSaver(j());

        titleText = (TextView)CommonUtils.findViewInView(view,R.id.tv_article_title);
        dateText = (TextView)CommonUtils.findViewInView(view,R.id.tv_article_date);
        descText = (TextView)CommonUtils.findViewInView(view,R.id.tv_article_desc);
        articleImage = (ImageView)CommonUtils.findViewInView(view,R.id.iv_article_img);
        detailLayout = (LinearLayout)CommonUtils.findViewInView(view,R.id.ll_adetail);

        mainLayout = (ScrollView)CommonUtils.findViewInView(view,R.id.main_layout);
        progressLayout = (RelativeLayout) CommonUtils.findViewInView(view, R.id.progress_layout);

        facebookButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_fb);
        whatsappButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_wapp);
        twitterButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_twi);
        googleButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_email);
        progressImage = (ImageView) CommonUtils.findViewInView(view,R.id.progressBar1);
        gmailButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_gemail);
        imageFrame = (FrameLayout) CommonUtils.findViewInView(view,R.id.iv_fl);
        expandButton = (ImageView) CommonUtils.findViewInView(view,R.id.iv_expand);

        titleText.setTextSize(prefs.getTextSizes().getTitleSize());
        descText.setTextSize(prefs.getTextSizes().getDescriptionSize());
        dateText.setTextSize(prefs.getTextSizes().getDateSize());


        if(prefs.getThemeSettings().get(0).isNightMode()){
            detailLayout.setBackgroundColor(k().getColor(R.color.black));
            facebookButton.setImageResource(R.drawable.facebook);
            whatsappButton.setImageResource(R.drawable.whatsapp);
            twitterButton.setImageResource(R.drawable.twitter);
            googleButton.setImageResource(R.drawable.google);
            gmailButton.setImageResource(R.drawable.email);

        }else{
            detailLayout.setBackgroundColor(k().getColor(R.color.white));
            facebookButton.setImageResource(R.drawable.facebook);
            whatsappButton.setImageResource(R.drawable.whatsapp);
            twitterButton.setImageResource(R.drawable.twitter);
            googleButton.setImageResource(R.drawable.google);
            gmailButton.setImageResource(R.drawable.email);

        }
        CommonUtils.applyThemeColors(j(),new TextView[]{dateText,descText,titleText});


        if(!h().getBoolean("isOffline")){

            //LoadNews
            if(CommonUtils.isNetworkAvailable(j())){

                loadArticleOnline();

            }else{

                showNoInternetDialog();
            }



        }else{

            NewsItem item = (NewsItem) h().getSerializable("data");

            imageUrl = item.getImageUrl();
            title = item.getTitle();
            summary = item.getSummary();
            link = item.getLink();
            description = item.getDescription();
            date = item.getDate();

            titleText.setText(item.getTitle());
            dateText.setText(item.getDate());
            descText.setText(item.getDescription());

            if(item.getImageUrl()!=null&&!item.getImageUrl().equals("")){
                t.a(j())
                        .a("file://" + item.getImageUrl())
                        .a(com.b.a.p.NO_CACHE)
                        .a(R.drawable.placeholder_fbc_loading_your_image)
                        .a(articleImage);
            }else{
                imageFrame.setVisibility(View.GONE);
            }


        }

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putString("img",imageUrl);
                b.putString("title",title);
                CommonUtils.openActivity(j(), ActivityFullScreenImg.class,b,false,true);

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.a("Share_Facebook");
                if (CommonUtils.isPackageInstalled(j(), "com.facebook.katana"))
                    shareArticle("com.facebook.katana");
                else {
                    shareArticle("");
                }


            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.a("Share_Whatsapp");

                if (CommonUtils.isPackageInstalled(j(), "com.whatsapp")) {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra("android.intent.extra.TEXT", (title + "\n\n" + summary + "\n\nvia Telugu News Hub : https://share.example/app"));
                    a(Intent.createChooser(sendIntent, "Share URL"));
                } else {
                    shareArticle("");
                }
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                analytics.a("Share_Twitter");
                if (CommonUtils.isPackageInstalled(j(), "com.twitter.android"))
                    shareArticle("com.twitter.android");
                else {
                    shareArticle("");
                }
            }
        });

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] emails = new String[1];
                emails[0] = "";
                String[] cc = new String[1];
                cc[0] = "";

                analytics.a("Share_Email");

                if (CommonUtils.isPackageInstalled(j(), "com.google.android.apps.plus")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setPackage("com.google.android.apps.plus");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+"\n" + summary+"\nvia Telugu News Hub : https://share.example/app");
                    a(Intent.createChooser(intent, "Share URL"));
                } else {
                    shareArticle("");
                }

            }
        });
        gmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] emails = new String[1];
                emails[0] = "";
                String[] cc = new String[1];
                cc[0] = "";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction("android.intent.action.SENDTO");
                sharingIntent.setType("text/plain");
                sharingIntent.setData(Uri.parse("mailto:"));
                sharingIntent.putExtra("android.intent.extra.EMAIL", emails);
                sharingIntent.putExtra("android.intent.extra.SUBJECT", title);
                sharingIntent.putExtra("android.intent.extra.CC", cc);
                sharingIntent.putExtra("android.intent.extra.TEXT", summary+"\nvia Telugu News Hub : https://share.example/app");
                a(Intent.createChooser(sharingIntent, "Share URL"));
            }
        });

    }

    public void loadArticleOnline(){

        progressLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        progressImage.setBackgroundResource(R.drawable.animation_list_processing);
        loadingAnimation = (AnimationDrawable)progressImage.getBackground();
        loadingAnimation.start();

        NewsApi.loadNewsDetail(j(), h().getString("content_id"), new DataCallback() {
            @Override
            public void onDataLoaded(ArrayList arrayList, Object object) {

                NewsItem item = (NewsItem) object;

                imageUrl = item.getImageUrl();
                title = item.getTitle();
                summary = item.getSummary();
                link = item.getLink();
                description = item.getDescription();
                date = item.getDate();

                titleText.setText(item.getTitle());
                dateText.setText(item.getDate());
                descText.setText(item.getDescription());



                if(item.getImageUrl()!=null&&!item.getImageUrl().equals("")){
                    t.a(j())
                            .a(item.getImageUrl())
                            .a(com.b.a.p.NO_CACHE)
                            .a(R.drawable.placeholder_fbc_loading_your_image)
                            .a(articleImage);
                }else{
                    imageFrame.setVisibility(View.GONE);
                }

                progressLayout.setVisibility(View.GONE);
                loadingAnimation.stop();
                mainLayout.setVisibility(View.VISIBLE);

                cacheManager.onArticleLoaded();

            }
        });
    }

    public void showNoInternetDialog(){

        android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(j());
        builder.a("Connection Failed");
        builder.b("Please Check Your Internet Connection");
        builder.a("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final android.support.v7.app.d alert = builder.b();
        alert.show();

    }

    public void shareArticle(String packageName){

        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        if(!packageName.equals(""))
            sendIntent.setPackage(packageName);
        sendIntent.putExtra("android.intent.extra.TEXT", (title + "\n" + summary+"\nvia Telugu News Hub : https://share.example/app"));
        a(Intent.createChooser(sendIntent, "Share URL"));

    }
}
