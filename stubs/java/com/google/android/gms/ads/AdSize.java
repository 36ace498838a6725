// Stand-in for Google Mobile Ads' AdSize (the ads SDK is not served here): a width and height in dp.
package com.google.android.gms.ads;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
