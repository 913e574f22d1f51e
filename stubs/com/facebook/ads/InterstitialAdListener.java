// Stands in for the Audience Network interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(InterstitialAd ad, String error);
}
