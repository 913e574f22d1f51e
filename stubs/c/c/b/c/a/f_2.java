// Stands in for the AdMob AdView: never fills, so it stays hidden.
package c.c.b.c.a;

import android.content.Context;
import android.view.View;

public class f_2 extends View {

    public f_2(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void loadAd() {
        // no fill
    }

    // destroy
    public void a() {
    }

    // pause
    public void b() {
    }

    // resume
    public void c() {
    }
}
