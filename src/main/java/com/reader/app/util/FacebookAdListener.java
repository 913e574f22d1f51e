/*
 * Implements the Facebook interstitial listener; its onError callback writes the reported error
 * text to the debug log under the FacebookAdListener tag.
 */
package com.reader.app.util;

import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

// Logs what happens to the Facebook interstitial.
public class FacebookAdListener implements InterstitialAdListener {

    @Override
    public void onError(InterstitialAd ad, String error) {
        Log.d("FacebookAdListener", "interstitial error: " + error);
    }
}
