// Stands in for the Audience Network interstitial: every load fails with no fill.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd {
    InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Fails at once inside loadAd, whereas the real SDK reports errors later with an AdError.
     */
    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        if (listener != null) {
            listener.onError(this, "No fill");
        }
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
