package com.priveto.telugunewshub.model;

import android.view.View;

import java.io.Serializable;

/**
 * One news article, or an ad row in a list. The app's sources name each field in several ways
 * (a list's short text, the detail's full text and a push's body are all the item's text).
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
    private transient View adView;

    public void setId(String id) {
        this.id = id;
    }

    public void setContentId(String contentId) {
        this.id = contentId;
    }

    public String getId() {
        return id;
    }

    public String getNewsId() {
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

    public void setPublishedDate(String publishedDate) {
        this.date = publishedDate;
    }

    public String getDate() {
        return date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullDescription(String fullDescription) {
        this.description = fullDescription;
    }

    public void setSummary(String summary) {
        this.description = summary;
    }

    public void setShortDescription(String shortDescription) {
        this.description = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return description;
    }

    public String getShortDescription() {
        return description;
    }

    public String getShortDesc() {
        return description;
    }

    public String getShareText() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContentUrl(String contentUrl) {
        this.link = contentUrl;
    }

    public String getLink() {
        return link;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void setAdItem(boolean adItem) {
        this.ad = adItem;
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
