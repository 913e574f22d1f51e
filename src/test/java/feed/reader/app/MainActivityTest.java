/*
 * Checks what the main activity shows: tabs read from the bundled default feeds asset, the banner
 * and interstitial objects that the config flags choose, their teardown when the list is left, and
 * the theme picker dialog. Most tests put a flag and call start again, and earlier puts stay in
 * the map, so flags add up within a test.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import app.data.Preferences;
import app.ui.main.EntryListFragment;
import app.ui.theme.AppTheme;
import app.util.AppUtils;

import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

import dapstrem.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTheFirstLanguagesCategoriesFromTheAsset() throws Exception {
        // An empty remote JSON sends the test to the asset; the expected titles are the categories
        // of the first defaults entry, in order.
        config.put("default_feeds_json", "");
        start();
        JSONArray categories = new JSONObject(AppUtils.readAsset(activity, "default_feeds.json"))
                .getJSONArray("defaults").getJSONObject(0).getJSONArray("category_feeds");
        List<String> expected = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            expected.add(categories.getJSONObject(i).getString("category"));
            titles.add(tabs().getTabAt(i).text.toString());
        }
        assertEquals(expected, titles);
        assertEquals(expected.size(), tabs().getTabCount());
        assertEquals(0, entryList().viewPager.getCurrentItem());
    }

    public ViewGroup banner() {
        return activity.findViewById(R.id.bannerLayoutBottom);
    }

    @Test
    public void theBannerFollowsTheFlags() {
        start();
        // With no banner flags set, the f_2 view is expected. The Facebook flag is still set when
        // the MoPub flag is added, so MoPub must win over it.
        assertTrue(banner().getChildAt(0) instanceof c.c.b.c.a.f_2);
        config.put("show_facebook_banner_ad_entry_list", true);
        start();
        assertTrue(banner().getChildAt(0) instanceof AdView);
        config.put("show_mopub_banner_ad_entry_list", true);
        start();
        assertTrue(banner().getChildAt(0) instanceof MoPubView);
        config.put("show_banner_ads_entry_list", false);
        start();
        assertEquals(0, banner().getChildCount());
    }

    @Test
    public void theInterstitialFollowsAppConfig() {
        start();
        assertNotNull(entryList().adMobInterstitial);
        config.put("is_facebook_enabled", true);
        start();
        assertNotNull(entryList().facebookInterstitial);
        config.put("is_mopub_enabled", true);
        start();
        assertNotNull(entryList().mopubInterstitial);
        // Showing with all three interstitials present only has to run without throwing.
        entryList().showInterstitial();
    }

    @Test
    public void leavingTheListTearsTheAdsDown() {
        config.put("show_mopub_banner_ad_entry_list", true);
        config.put("is_facebook_enabled", true);
        start();
        EntryListFragment old = entryList();
        // Selecting Saved replaces the list fragment. The old fragment must have cleared its MoPub
        // banner and Facebook interstitial, and the slot must hold only the new fragment's banner.
        select(activity, activity.getString(R.string.action_saved));
        assertNull(old.mopubBanner);
        assertNull(old.facebookInterstitial);
        assertEquals(1, banner().getChildCount());
        assertTrue(banner().getChildAt(0) == entryList().mopubBanner);
    }

    public GridView open() {
        select(activity, activity.getString(R.string.nav_drawer_themes));
        settle(() -> true);
        return (GridView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Returns the index of the only row whose icon is visible, or -1 if none is; a second visible
     * icon fails the assertion.
     */
    public int marked(GridView grid) {
        int marked = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.icon).getVisibility() == View.VISIBLE) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        return marked;
    }

    @Test
    public void theDialogMarksTheCurrentThemeAndAPickIsStoredAndColoursTheActionBar() {
        start();
        GridView grid = open();
        assertEquals(AppTheme.values().length, grid.getChildCount());
        assertEquals(0, marked(grid));
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.grey_deepen), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) grid.getChildAt(0).findViewById(R.id.icon)).getColorFilter());
        // Clicking position 2 must close the dialog fragment, store the name of the third theme,
        // mark row 2 on reopening and colour the action bar.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("theme_dialog") == null);
        assertEquals(AppTheme.values()[2].name(), Preferences.getAppTheme(activity));
        assertEquals(2, marked(open()));
        // The action bar container is found by the platform id, and its private mBackground field
        // is read by reflection to get the colour.
        View bar = activity.findViewById(Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        assertEquals(activity.getColor(AppTheme.values()[2].colorRes), ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
    }
}
