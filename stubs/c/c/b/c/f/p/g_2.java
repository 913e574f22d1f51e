// Stands in for the Play services YouTube intents helper.
package c.c.b.c.f.p;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class g_2 {
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    // view intent for a channel in the YouTube app
    public static Intent b(Context context, String channelId) {
        return a(context, Uri.parse("https://www.youtube.com/channel/" + channelId));
    }

    // view intent for a uri in the YouTube app
    public static Intent a(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(YOUTUBE_PACKAGE);
        return intent;
    }

    // throws when nothing installed can handle the intent
    public static void a(Intent intent, Context context) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            throw new IllegalStateException("No app handles " + intent);
        }
    }
}
