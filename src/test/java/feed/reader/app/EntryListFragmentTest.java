/*
 * Checks the entry list screen: the language picker, the category tabs, the single-page and
 * placeholder cases, state kept over recreation, which preference changes rebuild the pages, and
 * how the default feeds JSON from config is stored. Tests change config values or preferences,
 * then call start again or wait for the pager adapter to be replaced.
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import app.data.Preferences;
import app.data.entity.Entry;
import app.ui.main.PlaceholderFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import dapstrem.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EntryListFragmentTest extends AppTest {
    /**
     * Opens the language dialog from the menu and checks that its first row is the checked one.
     */
    public AlertDialog openLanguages() {
        select(activity, activity.getString(R.string.action_language));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        return dialog;
    }

    @Test
    public void theLanguageItemFollowsRemoteConfigAndPickingAnotherLanguageReloadsFeedsAndTabs() {
        start();
        AlertDialog dialog = openLanguages();
        // Picking the first language, which is already checked, closes the dialog without writing
        // feeds_language_code.
        shadowOf(dialog).clickOnItem(0);
        assertFalse(dialog.isShowing() || Preferences.prefs(activity).contains("feeds_language_code"));
        // Picking the second language must retitle the tabs in Spanish, store es, set the
        // analytics property, hide the first category and leave no stored feeds.
        shadowOf(openLanguages()).clickOnItem(1);
        settle(() -> "Noticias".contentEquals(tabs().getTabAt(0).text) && "Ciencia".contentEquals(tabs().getTabAt(1).text));
        assertEquals("es", Preferences.getLanguageCode(activity));
        assertEquals("es", FirebaseAnalytics.getInstance(activity).userProperties.get("feeds_language"));
        assertFalse(Preferences.prefs(activity).getBoolean("category_visible" + appData().getCategories().get(0).id, true));
        assertTrue(appData().getFeeds().isEmpty());
        // Once the default for is_enable_feed_language_option is false, the menu item must be
        // hidden.
        c.c.d.l.a_2.b().setDefaults(Collections.singletonMap("is_enable_feed_language_option", false));
        assertFalse(menu(activity).findItem(R.id.action_language).isVisible());
    }

    @Test
    public void tabsShowOnePagePerCategoryAndReselectScrollsThePage() {
        start();
        assertEquals(View.VISIBLE, tabs().getVisibility());
        List<Entry> entries = new ArrayList<>();
        // Forty entries with distinct links go into the first feed of the second category, enough
        // to pass the check for more than ten items.
        for (int i = 0; i < 40; i++) {
            entries.add(new Entry());
            entries.get(i).link = "http://x/" + i;
        }
        appData().insertEntries(appData().getCategoryFeeds(appData().getCategories().get(1).id).get(0).id, entries);
        clickTab(1);
        settle(() -> page().adapter.getItemCount() > 10);
        assertEquals(appData().getCategories().get(1).id, page().categoryId);
        assertTrue(page().h_4.getBoolean("tracking"));
        // Clicking the selected tab again must bring the layout manager's Q() to 1.
        clickTab(1);
        settle(() -> ((androidx.recyclerview.widget.LinearLayoutManager) page().entryList.getLayoutManager()).Q() == 1);
    }

    @Test
    public void oneCategoryPageWhenCategoriesAreOffAndAPlaceholderWithoutCategories() {
        config.put("is_show_feed_categories", false);
        start();
        assertEquals(View.GONE, tabs().getVisibility());
        assertEquals(1, entryList().pagerAdapter.getCount());
        // With every category cleared, the global_refresh change must replace the single page with
        // a PlaceholderFragment.
        appData().clearCategories();
        putPreference("global_refresh", "1");
        settle(() -> entryList().pagerAdapter.fragments.get(0) instanceof PlaceholderFragment);
    }

    @Test
    public void recreationKeepsTheModeAndThePage() {
        start();
        clickTab(1);
        // controller.get() returns the recreated activity, which is why later calls go through it.
        controller.recreate();
        settle(() -> entryList() != null && entryList().viewPager.getCurrentItem() == 1 && entryList().mode == 1);
        select(controller.get(), controller.get().getString(R.string.action_saved));
        controller.recreate();
        settle(() -> entryList() != null && entryList().mode == 2);
    }

    @Test
    public void onlyListedPreferencesReload() {
        start();
        Object adapter = entryList().pagerAdapter;
        // category_sort must leave the same pager adapter in place, while layout_type must replace
        // it.
        putPreference("category_sort", "by_feed");
        settle(() -> true);
        assertSame(adapter, entryList().pagerAdapter);
        putPreference("layout_type", "layout_type_large");
        settle(() -> entryList().pagerAdapter != adapter);
    }

    @Test
    public void theVersionIsStoredForTheRemoteJsonOnlyAndAFeedMissingAKeyStoresNoFeeds() {
        start();
        assertEquals(2, Preferences.getVersion(activity));
        assertEquals(5, appData().getFeeds().size());
        // String.replace changes every match, so each feed loses its web key. Version 3 must still
        // be stored but no feeds; the empty JSON after that leaves version 3.
        config.put("default_feeds_json", ((String) config.get("default_feeds_json")).replace("\"version\":2", "\"version\":3")
                .replace("\"web\":\"\",", ""));
        start();
        assertEquals(3, Preferences.getVersion(activity));
        assertTrue(appData().getFeeds().isEmpty());
        appData().clearCategories();
        config.put("default_feeds_json", "");
        start();
        assertEquals(3, Preferences.getVersion(activity));
    }
}
