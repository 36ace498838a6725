/*
 * Settings screen with two toggles. Night mode is stored through PrefHelper and applied to the
 * visible views at once; notifications are stored in prefs and mirrored to the OneSignal
 * subscription. onCreate calls initViews, which finds the views, sets both toggles from stored
 * values and attaches the listeners. It then calls setupToolbar, which titles and colours the
 * screen using those views. Back always returns to MainActivity.
 */
package com.priveto.telugunewshub;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priveto.telugunewshub.Utils.PrefHelper;
import com.priveto.telugunewshub.Utils.CommonUtils;
import com.onesignal.OneSignal;

public class ActivitySetting extends AppCompatActivity {
  Toolbar toolbar;
  PrefHelper prefs;
  TextView nightModeTitle;
  ToggleButton themeToggle;
  ToggleButton notificationToggle;
  CoordinatorLayout coordinatorLayout;
  TextView  notificationModeTitle;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_setting);
    initViews();
    setupToolbar();
  }

  public void initViews(){
    prefs=new PrefHelper(this);
    toolbar= CommonUtils.findViewInActivity(this,R.id.toolbar1);
    nightModeTitle=CommonUtils.findViewInActivity(this, R.id.night_mode_title);
    themeToggle=CommonUtils.findViewInActivity(this, R.id.toggle_theme);
    coordinatorLayout=CommonUtils.findViewInActivity(this, R.id.cl_setting);
    notificationToggle=CommonUtils.findViewInActivity(this, R.id.toggle_Notification);

    notificationModeTitle=CommonUtils.findViewInActivity(this, R.id.notification_mode_title);
    // Both toggles are set from stored values before their listeners are attached, so this first
    // setChecked does not write prefs or change the subscription.
    if (prefs.getThemeColors().get(0).isNightMode()){
      themeToggle.setChecked(true);
    }else{
      themeToggle.setChecked(false);
    }
    if (prefs.isNotificationEnabled()){
      notificationToggle.setChecked(true);
    }else{
      notificationToggle.setChecked(false);
    }
    notificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The local flag and the OneSignal push subscription are updated together so they stay in
        // step.
        if (isChecked){
          prefs.setNotificationEnabled(true);
          OneSignal.setSubscription(true);
        }else{
          prefs.setNotificationEnabled(false);
          OneSignal.setSubscription(false);

        }
      }
    });
    themeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // After the theme is stored, setupToolbar recolours the toolbar, titles and background
        // right away without recreating the activity.
        if (isChecked){
          prefs.applyDarkTheme();
          setupToolbar();
        }else{
           prefs.applyLightTheme();
          setupToolbar();
        }
      }
    });
  }
  public void setupToolbar(){
    // Called from onCreate and after every theme change to restyle the toolbar, both titles and
    // the background.
    CommonUtils.setupToolbar(this, toolbar, "Settings",null,true);
    CommonUtils.applyThemeColors(this, nightModeTitle,coordinatorLayout,notificationModeTitle);
  }

  @Override
  public void onBackPressed() {
    // CLEAR_TOP removes the activities above an existing MainActivity, and finish closes this
    // screen, so back never returns to an earlier screen.
    Intent i=new Intent(this,MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(i);
    finish();
  }
}
