package com.priveto.telugunewshub.model;

/**
 * The colours of the day or night theme, as PrefHelper saves them.
 */
public class ThemeSetting {
    private String colorPrimary;
    private String colorPrimaryDark;
    private String titleColor;
    private String sortDescColor;
    private String descColor;
    private String dividerColor;
    private String btnColor;
    private String btnTextColor;
    private String backColor;
    private String tabStripColor;
    private String tabUnselectedColor;
    private String tabSelectedColor;
    private boolean night;

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public String getToolbarColor() {
        return colorPrimary;
    }

    public void setColorPrimaryDark(String colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    public String getStatusBarColor() {
        return colorPrimaryDark;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setSortDescColor(String sortDescColor) {
        this.sortDescColor = sortDescColor;
    }

    public String getShortDescColor() {
        return sortDescColor;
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

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getButtonColor() {
        return btnColor;
    }

    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public String getButtonTextColor() {
        return btnTextColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackgroundColor() {
        return backColor;
    }

    public void setTabStripColor(String tabStripColor) {
        this.tabStripColor = tabStripColor;
    }

    public String getTabIndicatorColor() {
        return tabStripColor;
    }

    public void setTabUnselectedColor(String tabUnselectedColor) {
        this.tabUnselectedColor = tabUnselectedColor;
    }

    public String getTabTextColor() {
        return tabUnselectedColor;
    }

    public void setTabSelectedColor(String tabSelectedColor) {
        this.tabSelectedColor = tabSelectedColor;
    }

    public String getTabSelectedTextColor() {
        return tabSelectedColor;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public boolean isNightMode() {
        return night;
    }
}
