/*
 * Static helpers shared by the app's screens: view lookup and visibility, navigation intents,
 * connectivity and device checks, theming, image saving, sharing and article downloads. Every
 * theming helper reads the first ThemeSetting from PrefHelper.getThemeColors() and passes its
 * colour strings to Color.parseColor, so that list must hold at least one entry with parseable
 * colours. The bitmap helpers write PNG files to the public Downloads folder and return a file Uri
 * that shareContent can send. saveArticle downloads bytes through the app-wide Volley queue and
 * writes them to a Pictures subfolder. No method keeps state between calls.
 */
package com.priveto.telugunewshub.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priveto.telugunewshub.ActivityArticleDetail;
import com.priveto.telugunewshub.NetUtils.AppController;
import com.priveto.telugunewshub.NetUtils.ByteArrayRequest;
import com.priveto.telugunewshub.listener.DialogListener;
import com.priveto.telugunewshub.model.ThemeSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CommonUtils {

    /**
     * The cast is unchecked: the caller's target type decides T, so a type mismatch shows up as
     * ClassCastException where the result is assigned, not here. The result is null when no view
     * has the id.
     */
    public static <T extends View> T findViewInActivity(Activity activity, int id) {
        return (T)activity.findViewById(id);
    }

    public static <T extends View> T findViewInView(View view, int id) {
        return (T)view.findViewById(id);
    }

    /**
     * When clearTop is true, setFlags replaces all flags with FLAG_ACTIVITY_CLEAR_TOP, so an
     * existing instance in the task is brought forward and the activities above it are finished.
     * The bundle is attached only when shouldSendBundle is true, which lets callers pass null
     * otherwise.
     */
    public static void openActivity(Context context, Class toPresent, Bundle bundle, boolean clearTop, boolean shouldSendBundle){
        Intent i=new Intent(context,toPresent);
        if (clearTop){
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }
        if (shouldSendBundle){
            i.putExtras(bundle);
        }
        context.startActivity(i);
    }
    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so the catch branch
     * means not installed and a normal return means the lookup succeeded.
     */
    public static  boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static float pxToDp(float px,Context context) {
        // densityDpi / 160 is the density scale factor. For example, at 320 dpi the factor is 2,
        // so 100 px becomes 50 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * The varargs form lets several views be toggled in one call; every element must be non-null.
     */
    public static <T extends View> void setVisible(T... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE also removes the views from layout, unlike INVISIBLE, so the space they used collapses.
     */
    public static <T extends View> void setGone(T... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }


    /**
     * Returns true only when an active network exists, is connected and is available.
     * getActiveNetworkInfo returns null when there is no default network, for example in airplane
     * mode.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) return false;
        if (!activeNetworkInfo.isConnected()) return false;
        return activeNetworkInfo.isAvailable();
    }

    /**
     * Colours each view by its kind. A TextView is coloured by its tag: "title", "sdesc", "desc"
     * or "date", where date reuses the short-description colour. A Button gets background and text
     * colours, and a CoordinatorLayout gets a background. Views of other kinds and TextViews with
     * any other tag stay unchanged. Each TextView passed needs a non-null tag because getTag() is
     * compared directly. Button extends TextView, so a Button goes through both the tag checks and
     * the button branch.
     */
    public static <T extends View> void applyThemeColors(Context context,T... views) {
        ArrayList<ThemeSetting> themes=new PrefHelper(context).getThemeColors();
        ThemeSetting item=themes.get(0);
        for (int i = 0; i < views.length; i++) {
            if (views[i] instanceof TextView) {
                if (((TextView) views[i]).getTag().equals("title"))
                ((TextView) views[i]).setTextColor(Color.parseColor(item.getTitleColor()));
                if (((TextView) views[i]).getTag().equals("sdesc"))
                ((TextView) views[i]).setTextColor(Color.parseColor(item.getShortDescColor()));
                if (((TextView) views[i]).getTag().equals("desc"))
                ((TextView) views[i]).setTextColor(Color.parseColor(item.getDescColor()));
                if (((TextView) views[i]).getTag().equals("date"))
                ((TextView) views[i]).setTextColor(Color.parseColor(item.getShortDescColor()));
            }
            if (views[i] instanceof Button) {
                ((Button) views[i]).setBackgroundColor(Color.parseColor(item.getButtonColor()));
                ((Button) views[i]).setTextColor(Color.parseColor(item.getButtonTextColor()));
            }

            if (views[i] instanceof CoordinatorLayout) {
                views[i].setBackgroundColor(Color.parseColor(item.getBackgroundColor()));
            }
        }
    }
    /**
     * context must be an AppCompatActivity, because it is cast to one to install the toolbar as
     * the action bar. The up arrow is enabled in every case. Tapping it opens targetClass when
     * that is non-null, otherwise goes back only if hasBack is true, and does nothing when neither
     * holds.
     */
    public static void setupToolbar(final Context context, Toolbar toolbar, String title, final Class targetClass, final boolean hasBack){
        final AppCompatActivity activity=(AppCompatActivity)context;
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        ArrayList<ThemeSetting> themes=new PrefHelper(context).getThemeColors();
        toolbar.setBackgroundColor(Color.parseColor(themes.get(0).getToolbarColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set from Lollipop on.
            Window window = activity.getWindow();
            // This flag makes the window draw the status bar background itself, which
            // setStatusBarColor needs in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(themes.get(0).getStatusBarColor()));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetClass!=null){
                    openActivity(context,targetClass,null,false,false);
                }else{
                    if (hasBack){
                        activity.onBackPressed();
                    }
                }
            }
        });
    }
    /**
     * Uses the toolbar colour, so the tabs match the bar coloured by setupToolbar.
     */
    public static void applyTabBackground(TabLayout tabLayout,Context context) {
        ThemeSetting item=new PrefHelper(context).getThemeColors().get(0);
        tabLayout.setBackgroundColor(Color.parseColor(item.getToolbarColor()));
    }

    /**
     * The selected tab's text gets the tab-selected colour and the other tabs get the tab text
     * colour. The theme list is read again for each of the three colours.
     */
    public static void applyTabIndicatorTheme(TabLayout tabLayout, Context context) {
        PrefHelper helper=new PrefHelper(context);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(helper.getThemeColors().get(0).getTabIndicatorColor()));
        tabLayout.setTabTextColors(Color.parseColor(helper.getThemeColors().get(0).getTabTextColor()), Color.parseColor(helper.getThemeColors().get(0).getTabSelectedTextColor()));
    }


    /**
     * Inflates dialogRes with no parent and builds the dialog without showing it. The listener
     * receives both the dialog and the inflated view, so it can find controls in the layout and
     * decide when to show the dialog.
     */
    public static void showDialog(Context context, DialogListener dialogListener, int dialogRes) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(dialogRes, null);
        builder.setView(dialogView);
        dialogListener.onDialogCreated(builder.create(),dialogView);
    }
    /**
     * Writes bmp as a PNG into public Downloads and returns its file Uri, or null when any step
     * throws IOException.
     */
    public static Uri saveBitmapForSharing(final Bitmap bmp) {
        Bitmap.CompressFormat mFormat= Bitmap.CompressFormat.PNG;
        Uri bmpUri=null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_.png");
            if (file.exists()){
                file.delete();
            }
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "telugu_news.png");
            file.createNewFile();
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);

            // PNG is lossless, so the compressor ignores the quality value 90.
            bmp.compress(mFormat, 90, fos);

            fos.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }
    /**
     * Follows the same flow as saveBitmapForSharing but uses the caller's name. Any existing file
     * with that name is deleted first, so the new image replaces it. The toast with the full path
     * appears only after the write succeeds.
     */
    public static Uri saveBitmapWithName(final Bitmap bmp, String name,Context context) {
        Bitmap.CompressFormat mFormat= Bitmap.CompressFormat.PNG;
        Uri bmpUri=null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name+".png");
            if (file.exists()){
                file.delete();
            }
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name+".png");
            file.createNewFile();
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);

            bmp.compress(mFormat, 90, fos);

            fos.close();
            bmpUri = Uri.fromFile(file);
            Toast.makeText(context,"Image Saved In "+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+name+".png",Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }
    /**
     * With an image, the text is message alone and the image goes as EXTRA_STREAM, so link is not
     * sent. Without an image, the text joins message, link and a fixed app line on separate lines.
     * createChooser makes the system show the app picker every time.
     */
    public static void shareContent(Context context , Uri imageUri, String message, String link){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (imageUri!=null){
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }else{
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, message+"\n"+link+ "\nvia Telugu News Hub : https://app.example/download");
        }
        context.startActivity(Intent.createChooser(intent,"Share With"));
    }

    /**
     * Uses the device's default time zone and locale. For example, 86400000 (one day after the
     * epoch) gives 02-01-1970 in UTC.
     */
    public static String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Masks out the size bits of screenLayout, so both LARGE and XLARGE screens pass the
     * comparison.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then downloads url as raw bytes through
     * the app-wide Volley queue. On success the bytes go into a Telugu News Hub folder under
     * public Pictures, named after the part of url that follows the image-path prefix, and
     * callback receives the saved file's path. On a network error or a failed write the dialog is
     * dismissed and callback is not called.
     */
    public static void saveArticle(final String url, Context context, final ActivityArticleDetail.SaveCallback callback) {
        final ProgressDialog dialog=new ProgressDialog(context);
        dialog.setTitle("Saving Article");
        dialog.setMessage("Loading");
        dialog.setCancelable(false);
        dialog.show();
        ByteArrayRequest request=new ByteArrayRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                if (response!=null) {
                    try {
                        try {
                            // Splitting on the fixed prefix leaves the file name in array[1]. A
                            // url without that prefix yields a single element, so array[1] throws
                            // ArrayIndexOutOfBoundsException, which the outer catch handles.
                            String[] array=url.split("http:\\/\\/media.example\\/TNH_Images\\/");
                            File path = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), "Telugu News Hub");
                            if (!path.exists()) {
                                // A failed mkdirs is only logged, and opening the file below then
                                // fails with an IOException.
                                if (!path.mkdirs()) {
                                    Log.d("Telugu News Hub", "Failed to create directory Telugu News Hub.");
                                }
                            }
                            File mediaFile = new File(path.getPath() + File.separator
                                    + array[1]);
                            // Compares canonical paths, so a name with segments such as ../ that
                            // resolves outside the folder is rejected before anything is written.
                            if (!mediaFile.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid file name: " + array[1]);
                            }
                            // try-with-resources closes the stream even when write throws.
                            try (FileOutputStream fileOutputStream = new FileOutputStream(mediaFile)) {
                                fileOutputStream.write(response);
                            }
                            dialog.dismiss();
                            callback.onResult(mediaFile.getPath());
                        } catch (IOException exception) {
                            Log.i("Exception", exception.toString());
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        },null);
        // Volley delivers both listeners on the main thread, so dismissing the dialog inside them
        // is allowed.
        AppController.getInstance().addToRequestQueue(request);
    }
}
