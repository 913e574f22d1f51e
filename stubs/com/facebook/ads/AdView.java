// Stands in for the Audience Network banner view: never fills, so it stays hidden.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(View.GONE);
    }

    public void loadAd() {
        // no fill
    }

    public void destroy() {
    }
}
