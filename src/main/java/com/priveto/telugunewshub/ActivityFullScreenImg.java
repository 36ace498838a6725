/*
 * Shows one image full screen, loaded by Picasso from the "img" extra, and saves the displayed
 * bitmap under the "title" extra when the download icon is tapped. Saving needs both read and
 * write storage permission. When either is missing it asks for them with request code 0, directly
 * or after a rationale snackbar, and a grant finishes the save in the result callback while a
 * denial offers the app's settings page.
 */
package com.priveto.telugunewshub;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priveto.telugunewshub.Utils.CommonUtils;
import com.squareup.picasso.Picasso;

public class ActivityFullScreenImg extends AppCompatActivity {

    ImageView fullImage;
    ImageView downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colours can only be set from Lollipop on, and the window must draw system bar
        // backgrounds for setStatusBarColor to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        setContentView(R.layout.layout_new_fullscreen_img);

        fullImage = CommonUtils.findViewInActivity(this, R.id.iv_full);
        downloadButton = CommonUtils.findViewInActivity(this, R.id.iv_download);

        // Picasso loads the image in the background and fills the view when it arrives.
        Picasso.with(this).load(getIntent().getExtras().getString("img")).into(fullImage);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    public void saveImage(){
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted: one denial gives -1 and two give -2.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            // With no rationale needed for either permission the system prompt opens directly;
            // otherwise the snackbar explains first and its action makes the same request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }else{
                Snackbar.make(findViewById(android.R.id.content), "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(ActivityFullScreenImg.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }
                }).show();
            }
        }else{
            // The drawing cache renders the ImageView itself into a bitmap, so what gets saved is
            // the image as displayed, at the view's size.
            fullImage.buildDrawingCache();
            CommonUtils.saveBitmapWithName(fullImage.getDrawingCache(), getIntent().getExtras().getString("title"), ActivityFullScreenImg.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // The same sum test applies to both results, in the order requested, write then
                // read.
                if (grantResults.length > 0 && grantResults[0]+grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    fullImage.buildDrawingCache();
                    CommonUtils.saveBitmapWithName(fullImage.getDrawingCache(), getIntent().getExtras().getString("title"), ActivityFullScreenImg.this);
                }else{
                    // After a denial, the snackbar action opens this app's details page in system
                    // settings so the user can grant storage access there.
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
}
