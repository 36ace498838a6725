// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served here): the callbacks
// that the app overrides. The stand-in ad view never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }
}
