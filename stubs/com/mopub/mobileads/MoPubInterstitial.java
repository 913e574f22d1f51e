// Stands in for the MoPub interstitial: every load fails with no fill.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialFailed(MoPubInterstitial interstitial, String errorCode);
    }

    InterstitialAdListener listener;

    public MoPubInterstitial(Context context, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
    }

    public void setUserDataKeywords(String keywords) {
    }

    /**
     * Fails at once inside load, whereas MoPub reports the failure later with a MoPubErrorCode.
     */
    public void load() {
        if (listener != null) {
            listener.onInterstitialFailed(this, "NETWORK_NO_FILL");
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
