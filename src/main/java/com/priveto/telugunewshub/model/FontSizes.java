package com.priveto.telugunewshub.model;

/**
 * The article text sizes that PrefHelper saves, and the index of the chosen size
 * (0 small, 1 normal, 2 large).
 */
public class FontSizes {
    private int titleSize;
    private int dateSize;
    private int descSize;
    private int type;

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setDateSize(int dateSize) {
        this.dateSize = dateSize;
    }

    public int getDateSize() {
        return dateSize;
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }

    public int getContentSize() {
        return descSize;
    }

    public int getDescriptionSize() {
        return descSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSizeIndex() {
        return type;
    }
}
