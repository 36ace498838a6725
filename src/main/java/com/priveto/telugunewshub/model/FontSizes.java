/*
 * A plain holder for the article title, date and description text sizes plus the chosen size
 * index, filled from the values PrefHelper saves; every setter stores its int as given, with no
 * range check on the sizes or on the index.
 */
package com.priveto.telugunewshub.model;

/**
 * The article text sizes that PrefHelper saves, and the index of the chosen size
 * (0 small, 1 normal, 2 large).
 */
public class FontSizes {
    private int titleSize;
    private int dateSize;
    private int descriptionSize;
    private int sizeIndex;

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

    public void setDescriptionSize(int descriptionSize) {
        this.descriptionSize = descriptionSize;
    }

    public int getDescriptionSize() {
        return descriptionSize;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }
}
