/*
 * Shows a swipeable pager of article detail pages, built from an id list and an offline flag
 * passed in the launching intent, and runs the toolbar menu for whichever page is visible. On each
 * page change it applies the stored text sizes to the visible fragment and sets the like icon from
 * whether that article is in the saved-articles store. Liking saves the article, first copying its
 * image to storage through a callback when it has one; unliking deletes it. Both need
 * write-storage permission, and a grant later repeats the same toggle. A dialog lets the reader
 * pick one of three stored text-size presets.
 */
package com.priveto.telugunewshub;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.priveto.telugunewshub.Utils.ArticleSaver;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.adapter.ArticlePagerAdapter;
import com.priveto.telugunewshub.fragment.ArticleDetailFragment;
import com.priveto.telugunewshub.listener.DialogListener;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class ActivityArticleDetail extends AppCompatActivity{

    Toolbar toolbar;

    FloatingActionButton shareButton;

    ViewPager articlePager;
    ArticlePagerAdapter pagerAdapter;

    /**
     * Tracks the radio button of the preset chosen last; the dialog updates it with the three size
     * fields below, which start at the normal title size.
     */
    int selectedSizeButtonId = R.id.rb_normal;

    int titleTextSize = 25;
    int dateTextSize = 15;
    int contentTextSize = 15;

    /**
     * Kept from onCreateOptionsMenu so the page listener and setLikedIcon can change the like
     * icon; both assume the menu has already been created.
     */
    Menu menu;
    /**
     * Opened and closed around each saved-state check in the page listener; the like toggle uses
     * the fragment's own saver instead.
     */
    ArticleSaver favoriteDb;

    AppEventsLogger eventLogger;

    /**
     * Called when an article image has been stored, with the stored path, which then becomes the
     * image path of the saved article.
     */
    public interface SaveCallback{
        void onResult(String imgPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_article_detail);

        eventLogger = AppEventsLogger.newLogger(this);

        setupPager();
    }


    /**
     * Reads the intent extras "ids", "isOffline" and "pos", so the launching intent must carry an
     * extras bundle; it runs after setContentView because it looks up views in that layout.
     */
    public void setupPager(){
        favoriteDb = new ArticleSaver(this);

        toolbar = CommonUtils.findViewInActivity(this, R.id.toolbar);
        articlePager = CommonUtils.findViewInActivity(this, R.id.article_pager);
        shareButton = CommonUtils.findViewInActivity(this, R.id.share_article);

        CommonUtils.applyThemeColors(this, new Toolbar[]{toolbar});
        CommonUtils.setupToolbar(this, toolbar, null, null, true);

        // The adapter gets the id list and offline flag; "pos" then picks the starting page.
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), (ArrayList) getIntent().getExtras().getSerializable("ids"), getIntent().getExtras().getBoolean("isOffline"));
        articlePager.setAdapter(pagerAdapter);

        articlePager.setCurrentItem(getIntent().getExtras().getInt("pos"));

        // Wired only after the adapter and the starting item are set, since the listeners read
        // both.
        setupListeners();
    }

    public void setupListeners(){
        // The button stays hidden, but its click still builds a plain-text send intent with the
        // title as EXTRA_TITLE and the summary as text.
        shareButton.setVisibility(View.GONE);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asking the adapter for the item at the current position is how every handler
                // here reaches the visible page's fragment and its views.
                ArticleDetailFragment currentFragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

                Intent i=new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TITLE, currentFragment.titleText.getText().toString());
                i.putExtra(Intent.EXTRA_TEXT, currentFragment.summary);
                i.setType("text/plain");
                startActivity(i);
            }
        });

        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // A fresh PrefHelper per page change reads the current stored sizes, so a preset
                // picked in the dialog also applies to pages selected afterwards.
                PrefHelper prefHelper = new PrefHelper(ActivityArticleDetail.this);

                ArticleDetailFragment currentFragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

                currentFragment.titleText.setTextSize(prefHelper.getTextSizes().getTitleSize());
                currentFragment.descText.setTextSize(prefHelper.getTextSizes().getDescriptionSize());
                currentFragment.dateText.setTextSize(prefHelper.getTextSizes().getDateSize());

                favoriteDb.open();

                // The fragment's "content_id" argument must parse as an int, since the store is
                // keyed by that number.
                if(favoriteDb.isNewsSaved(Integer.parseInt(currentFragment.getArguments().getString("content_id")))) {
                    menu.findItem(R.id.action_like).setIcon(R.drawable.like_dark);
                    // liked mirrors the saved state; the like toggle decides between save and
                    // delete from it.
                    currentFragment.liked = true;

                }else {
                    menu.findItem(R.id.action_like).setIcon(R.drawable.unlike_dark);
                    currentFragment.liked = false;
                }

                favoriteDb.close();
            }
        };
        // Registered after setCurrentItem, so selecting the starting page produced no callback.
        articlePager.setOnPageChangeListener(pageListener);

        // Posting runs the selection logic once for the starting page after the pending layout
        // pass, so that page also gets its text sizes and like icon.
        articlePager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(articlePager.getCurrentItem());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored before inflating so later icon updates can find the like item.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.article_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each id is checked with its own if, and every path ends in the super call.
        if (id == R.id.action_size) {
            showTextSizeDialog();
        }

        if(id == R.id.action_share){
            eventLogger.logEvent("Share_Detail");
            ArticleDetailFragment currentFragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

            Intent i=new Intent();
            i.setAction(Intent.ACTION_SEND);
            // The shared text is the title, a newline, the summary, then a credit line, all sent
            // through a chooser titled "Share With".
            i.putExtra(Intent.EXTRA_TEXT, currentFragment.titleText.getText().toString()+ "\n" + currentFragment.summary+"\nvia Telugu News Hub : https://app.example/share");
            i.setType("text/plain");
            startActivity(Intent.createChooser(i, "Share With"));
        }

        if(id == R.id.action_like){
            // Without write permission the toggle does not run here; permission is requested with
            // code 0, after a rationale snackbar when the system asks for one, and
            // onRequestPermissionsResult finishes the toggle.
            if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(ActivityArticleDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                        }
                    }).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }else {
                // The fragment's saver is opened before either branch uses it.
                final ArticleDetailFragment fragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

                fragment.articleSaver.open();

                if(!fragment.liked) {
                    // With no image URL the article is saved at once with an empty image path, so
                    // no image copy is made.
                    if(fragment.imageUrl.equals("")){
                        eventLogger.logEvent("Detail_Favorite");
                        // newsId is the numeric key for saving and deleting, so it must parse as an
                        // int.
                        fragment.articleSaver.saveNews(Integer.parseInt(fragment.newsId), fragment.title, fragment.summary, fragment.description, fragment.date, "");
                        fragment.liked = true;
                        setLikedIcon(true);
                    }else {
                        // Saving, the liked flag and the icon all wait for the callback, so
                        // liked stays false until the image path arrives.
                        CommonUtils.saveArticle(fragment.imageUrl, this, new SaveCallback() {
                            @Override
                            public void onResult(String imgPath) {
                                fragment.articleSaver.saveNews(Integer.parseInt(fragment.newsId), fragment.title, fragment.summary, fragment.description, fragment.date, imgPath);
                                fragment.liked = true;
                                setLikedIcon(true);
                            }
                        });
                    }
                }else{
                    // Unliking deletes by the same numeric id used for saving.
                    fragment.articleSaver.deleteNews(Integer.parseInt(fragment.newsId));
                    fragment.liked = false;
                    setLikedIcon(false);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Code 0 is the like request; a grant repeats the toggle from
                // onOptionsItemSelected, but this path logs no favourite event.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final ArticleDetailFragment fragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

                    fragment.articleSaver.open();

                    if(!fragment.liked) {
                        if(fragment.imageUrl.equals("")){
                            fragment.articleSaver.saveNews(Integer.parseInt(fragment.newsId), fragment.title, fragment.summary, fragment.description, fragment.date, "");
                            fragment.liked = true;
                            setLikedIcon(true);
                        }else {
                            CommonUtils.saveArticle(fragment.imageUrl, this, new SaveCallback() {
                                @Override
                                public void onResult(String imgPath) {
                                    fragment.articleSaver.saveNews(Integer.parseInt(fragment.newsId), fragment.title, fragment.summary, fragment.description, fragment.date, imgPath);
                                    fragment.liked = true;
                                    setLikedIcon(true);
                                }
                            });
                        }
                    }else{
                        fragment.articleSaver.deleteNews(Integer.parseInt(fragment.newsId));
                        fragment.liked = false;
                        setLikedIcon(false);
                    }
                }else{
                    // After a denial the snackbar action opens this app's details page in system
                    // settings, in a new task kept out of history and recents.
                    Snackbar.make(findViewById(android.R.id.content), "Enable Permissions from settings", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    }).show();
                }
                break;
            }
        }
    }

    /**
     * CommonUtils.showDialog inflates alert_text_size and hands over the dialog and its view; this
     * listener must call show itself.
     */
    public void showTextSizeDialog(){
        CommonUtils.showDialog(this, new DialogListener() {
            @Override
            public void onDialogCreated(final AlertDialog dialog, View view) {
                RadioGroup radioGroup = CommonUtils.findViewInView(view, R.id.rg_size);

                PrefHelper prefHelper = new PrefHelper(ActivityArticleDetail.this);

                // Maps the stored index to a button: 0 checks small, 1 checks normal, and any
                // other value checks large.
                if(prefHelper.getTextSizes().getSizeIndex() == 0) {
                    radioGroup.check(R.id.rb_small);
                }else if(prefHelper.getTextSizes().getSizeIndex() == 1) {
                    radioGroup.check(R.id.rb_normal);
                }else{
                    radioGroup.check(R.id.rb_large);
                }

                // Attached after the preselection above, so that check call neither saves a preset
                // nor dismisses the dialog.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int id) {
                        PrefHelper prefHelper = new PrefHelper(ActivityArticleDetail.this);

                        ArticleDetailFragment currentFragment = (ArticleDetailFragment) articlePager.getAdapter().instantiateItem(articlePager, articlePager.getCurrentItem());

                        // Presets passed to setTextSize are title, date and description: small 21,
                        // 8, 14 with index 0; normal 25, 12, 17 with index 1; large 28, 16, 20
                        // with index 2. saveTextSizes takes title, date, description, then index,
                        // as the paired field assignments show.
                        if(id == R.id.rb_small) {
                            prefHelper.saveTextSizes(21, 8, 14, 0);
                            selectedSizeButtonId = R.id.rb_small;
                            titleTextSize = 21;
                            dateTextSize = 8;
                            contentTextSize = 14;

                            currentFragment.titleText.setTextSize(21);
                            currentFragment.descText.setTextSize(14);
                            currentFragment.dateText.setTextSize(8);


                        }

                        if(id == R.id.rb_normal) {
                            selectedSizeButtonId = R.id.rb_normal;
                            prefHelper.saveTextSizes(25, 12, 17, 1);
                            titleTextSize = 25;
                            dateTextSize = 12;
                            contentTextSize = 17;

                            currentFragment.titleText.setTextSize(25);
                            currentFragment.descText.setTextSize(17);
                            currentFragment.dateText.setTextSize(12);

                        }

                        if(id == R.id.rb_large) {
                            prefHelper.saveTextSizes(28, 16, 20, 2);
                            selectedSizeButtonId = R.id.rb_large;
                            titleTextSize = 28;
                            dateTextSize = 16;
                            contentTextSize = 20;

                            currentFragment.titleText.setTextSize(28);
                            currentFragment.descText.setTextSize(20);
                            currentFragment.dateText.setTextSize(16);
                        }

                        // Any selection closes the dialog at once, so the radio group serves as a
                        // one-tap picker.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, R.layout.alert_text_size);
    }

    @Override
    public void onBackPressed() {
        // A "type" extra of "0" goes back normally; any other value opens the notification screen
        // with type "1" and finishes this one, and a missing extra would throw.
        if(getIntent().getExtras().getString("type").equals("0")){
            super.onBackPressed();
        }else{
            Intent nextIntent = new Intent(this, ActivityNotification.class);
            nextIntent.putExtra("type", "1");
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * Needs the menu to be created already, because it looks up the like item on the stored menu.
     */
    public void setLikedIcon(boolean liked){
        if(liked){
            menu.findItem(R.id.action_like).setIcon(R.drawable.like_dark);
        }else{
            menu.findItem(R.id.action_like).setIcon(R.drawable.unlike_dark);
        }
    }
}
