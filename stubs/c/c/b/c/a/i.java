// Stands in for the AdMob InterstitialAd: never loads.
package c.c.b.c.a;

import android.content.Context;

public class i {
    public final Ad a = new Ad();

    public i(Context context) {
    }

    public void loadAd() {
        // no fill
    }

    // isLoaded
    public boolean a() {
        return false;
    }

    public static class Ad {
        public void d() {
        }
    }
}
