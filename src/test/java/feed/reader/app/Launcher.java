/*
 * Renders the main screen in a native-graphics Robolectric run, saves it as target/screen.png and
 * prints the activity title with every shown text. System properties steer it: youtube_api_url is
 * passed to setDefaults before the activity is built, and menu names an entry to select before
 * capture.
 */
package feed.reader.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import dapstrem.app.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        if (System.getProperty("youtube_api_url") != null) {
            c.c.d.l.a_2.b().setDefaults(Collections.singletonMap("youtube_api_url", System.getProperty("youtube_api_url")));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Capture waits until the tab layout has more than one tab.
        AppTest.settle(() -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() > 1);
        if (System.getProperty("menu") != null) {
            AppTest.select(activity, System.getProperty("menu"));
            // After a menu pick, a condition that stays false for three seconds (3_000_000_000 ns)
            // holds off the capture.
            long end = System.nanoTime() + 3_000_000_000L;
            AppTest.settle(() -> System.nanoTime() > end);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing is captured instead of the activity window.
        View screen = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getTitle() + " | " + String.join(" | ", texts(screen)));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects text depth first, parent before children, keeping only shown TextViews with
        // non-empty text; the instanceof test in the loop stops the walk at views that are not
        // groups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
