/*
 * Implements the MoPub interstitial listener; its onInterstitialFailed callback writes the
 * failure's error code to the debug log under the MoPubAdListener tag.
 */
package com.reader.app.util;

import android.util.Log;

import com.mopub.mobileads.MoPubInterstitial;

// Logs what happens to the MoPub interstitial.
public class MoPubAdListener implements MoPubInterstitial.InterstitialAdListener {

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, String errorCode) {
        Log.d("MoPubAdListener", "interstitial failed: " + errorCode);
    }
}
