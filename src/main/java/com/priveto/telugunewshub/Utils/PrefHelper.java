/*
 * Wraps one private SharedPreferences file that holds three groups of settings: the notification
 * switch, a set of theme color strings, and article text sizes. applyLightTheme and applyDarkTheme
 * each write the full set of color keys plus the night flag in a single commit. getThemeColors
 * reads the same keys back into a ThemeSetting and falls back to mostly light-theme values for any
 * key that is missing. saveTextSizes and getTextSizes pair up the same way for FontSizes. All
 * writes go through one editor created in the constructor and are committed synchronously.
 */
package com.priveto.telugunewshub.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.priveto.telugunewshub.model.FontSizes;
import com.priveto.telugunewshub.model.ThemeSetting;

import java.util.ArrayList;

public class PrefHelper {
    Context context;
    /**
     * One editor is reused for the life of the object, and each writer ends with commit(), so its
     * changes are on disk before it returns.
     */
    SharedPreferences.Editor editor;
    public static String firstTimeKey = "isFirstTime";
    int mode = Context.MODE_PRIVATE;
    SharedPreferences prefs;

    public PrefHelper(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("Smart Garage", this.mode);
        this.editor = this.prefs.edit();
    }

    public void setNotificationEnabled(boolean enabled) {
        this.editor.putBoolean("isNotification", enabled);
        this.editor.commit();
    }

    public boolean isNotificationEnabled() {
        // Defaults to true, so notifications count as enabled until the user switches them off.
        return this.prefs.getBoolean("isNotification", true);
    }

    public void applyLightTheme() {
        this.editor.putString("color_primary", "#1D2748");
        this.editor.putString("color_primary_dark", "#1D2749");
        this.editor.putString("title_color", "#000000");
        this.editor.putString("sort_desc_color", "#555555");
        this.editor.putString("desc_color", "#000000");
        this.editor.putString("btn_color", "#FA2C27");
        this.editor.putString("devider_color", "#E3E3E3");
        this.editor.putString("btn_text_color", "#FFFFFF");
        this.editor.putString("back_color", "#FFFFFF");
        this.editor.putString("tab_selected_color", "#ffffff");
        this.editor.putString("tab_unselected_color", "#808080");
        this.editor.putString("tab_strip_color", "#ffffff");
        // The key spelling "isNoght" must match the one read in getThemeColors; renaming only one
        // side would make night mode read back as false.
        this.editor.putBoolean("isNoght", false);
        this.editor.commit();
    }

    public void applyDarkTheme() {
        this.editor.putString("color_primary", "#3C3C3C");
        this.editor.putString("color_primary_dark", "#3C3C3C");
        this.editor.putString("title_color", "#FFFFFF");
        this.editor.putString("sort_desc_color", "#FFFFFF");
        this.editor.putString("desc_color", "#FFFFFF");
        this.editor.putString("btn_color", "#FA2C27");
        this.editor.putString("btn_text_color", "#FFFFFF");
        this.editor.putString("devider_color", "#E3E3E3");
        this.editor.putString("back_color", "#000000");
        this.editor.putString("tab_selected_color", "#FFFFFF");
        this.editor.putString("tab_unselected_color", "#757575");
        this.editor.putString("tab_strip_color", "#FFFFFF");
        this.editor.putBoolean("isNoght", true);
        this.editor.commit();
    }

    /**
     * Returns a list holding exactly one ThemeSetting, and callers take element 0, as RateUsDialog
     * does.
     */
    public ArrayList<ThemeSetting> getThemeColors() {
        ArrayList<ThemeSetting> arrayList = new ArrayList<>();
        ThemeSetting themeSetting = new ThemeSetting();
        // Each default here applies only while its key has never been written, that is, before
        // either apply method has run.
        themeSetting.setBackgroundColor(this.prefs.getString("back_color", "#FFFFFF"));
        themeSetting.setButtonColor(this.prefs.getString("btn_color", "#FA2C27"));
        themeSetting.setButtonTextColor(this.prefs.getString("btn_text_color", "#fffff"));
        themeSetting.setToolbarColor(this.prefs.getString("color_primary", "#1D2748"));
        themeSetting.setStatusBarColor(this.prefs.getString("color_primary_dark", "#1D2749"));
        themeSetting.setTitleColor(this.prefs.getString("title_color", "#000000"));
        themeSetting.setShortDescColor(this.prefs.getString("sort_desc_color", "#555555"));
        themeSetting.setDescColor(this.prefs.getString("desc_color", "#000000"));
        themeSetting.setDividerColor(this.prefs.getString("devider_color", "#E3E3E3"));
        themeSetting.setTabSelectedTextColor(this.prefs.getString("tab_selected_color", "#ffffff"));
        themeSetting.setTabTextColor(this.prefs.getString("tab_unselected_color", "#808080"));
        themeSetting.setTabIndicatorColor(this.prefs.getString("tab_strip_color", "#ffffff"));
        themeSetting.setNightMode(this.prefs.getBoolean("isNoght", false));
        arrayList.add(themeSetting);
        return arrayList;
    }

    /**
     * The parameter order differs from the write order: dateSize goes to "date_text",
     * descriptionSize goes to "desc_text", and sizeIndex is stored under "type".
     */
    public void saveTextSizes(int titleSize, int dateSize, int descriptionSize, int sizeIndex) {
        this.editor.putInt("title_text", titleSize);
        this.editor.putInt("desc_text", descriptionSize);
        this.editor.putInt("date_text", dateSize);
        this.editor.putInt("type", sizeIndex);
        this.editor.commit();
    }

    public FontSizes getTextSizes() {
        FontSizes fontSizes = new FontSizes();
        // The defaults 25, 12 and 17, with index 1, are returned until saveTextSizes has been
        // called once.
        fontSizes.setTitleSize(this.prefs.getInt("title_text", 25));
        fontSizes.setDateSize(this.prefs.getInt("date_text", 12));
        fontSizes.setDescriptionSize(this.prefs.getInt("desc_text", 17));
        fontSizes.setSizeIndex(this.prefs.getInt("type", 1));
        return fontSizes;
    }
}
