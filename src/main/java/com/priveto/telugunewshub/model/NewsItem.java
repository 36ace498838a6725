/*
 * Carries one article's fields between screens, and also stands for an ad row, flagged by ad and
 * holding the ad's view in adView. It is Serializable so that a list of items can travel in a
 * Bundle, as the detail screen's "ids" extra does.
 */
package com.priveto.telugunewshub.model;

import android.view.View;

import java.io.Serializable;

/**
 * One news article, or an ad row in a list. A list's short text, the detail's full text and a
 * push's body are all the item's description.
 */
public class NewsItem implements Serializable {
    private String id;
    private String title;
    private String date;
    private String description;
    private String imageUrl;
    private String link;
    private boolean ad;
    private boolean sponsored;
    private boolean offline;
    private boolean placeholder;
    /**
     * transient keeps the View out of serialization: a View is not Serializable, so without it
     * writing an item that holds an ad view would throw NotSerializableException, and an item read
     * back always has adView null.
     */
    private transient View adView;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isAd() {
        return ad;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }
}
