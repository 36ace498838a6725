package com.priveto.telugunewshub.model;

/**
 * One page of a banner pager: the image it shows.
 */
public class BannerItem {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
