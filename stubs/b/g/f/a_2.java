// Stands in for AndroidX ContextCompat.
package b.g.f;

import android.content.Context;

public class a_2 {

    // getColor
    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
