/*
 * Groups the colours of one theme as strings, plus a night-mode flag, in the shape PrefHelper
 * saves and returns them; MainActivity takes the first entry of PrefHelper's list and reads the
 * toolbar and status-bar colours from it. Every field is set and read as given, with no parsing or
 * checks here, so a bad colour string surfaces only where a caller converts it, and null is stored
 * and handed back unchanged.
 */
package com.priveto.telugunewshub.model;

/**
 * The colours of the day or night theme, as PrefHelper saves them.
 */
public class ThemeSetting {
    /**
     * MainActivity passes this to Color.parseColor, which accepts forms such as #RRGGBB or
     * #AARRGGBB and throws IllegalArgumentException otherwise; the same holds for statusBarColor.
     */
    private String toolbarColor;
    private String statusBarColor;
    private String titleColor;
    private String shortDescColor;
    private String descColor;
    private String dividerColor;
    private String buttonColor;
    private String buttonTextColor;
    private String backgroundColor;
    private String tabIndicatorColor;
    private String tabTextColor;
    private String tabSelectedTextColor;
    /**
     * A separate flag, not derived from the colours; nothing in this class keeps it in step with
     * them.
     */
    private boolean nightMode;

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public String getToolbarColor() {
        return toolbarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setShortDescColor(String shortDescColor) {
        this.shortDescColor = shortDescColor;
    }

    public String getShortDescColor() {
        return shortDescColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDividerColor(String dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setTabIndicatorColor(String tabIndicatorColor) {
        this.tabIndicatorColor = tabIndicatorColor;
    }

    public String getTabIndicatorColor() {
        return tabIndicatorColor;
    }

    public void setTabTextColor(String tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public String getTabTextColor() {
        return tabTextColor;
    }

    public void setTabSelectedTextColor(String tabSelectedTextColor) {
        this.tabSelectedTextColor = tabSelectedTextColor;
    }

    public String getTabSelectedTextColor() {
        return tabSelectedTextColor;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
