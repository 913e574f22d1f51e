/*
 * Reads and writes the app's settings in the default shared preferences, each accessor tied to one
 * key with a default for when the key is unset. Per-item settings append an id to the key, so
 * category 7's visibility is stored under "category_visible7" and type 12's page token under
 * "type_page_token12". Setters use apply, which updates memory at once and saves to disk in the
 * background. The class also parses feed groups from a JSON object and loads two kinds of ads,
 * printing and swallowing any failure.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import app.data.entity.FeedGroup;
import app.ui.theme.AppTheme;

import c.c.b.c.a.f_2;
import c.c.b.c.a.i;

import dapstrem.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The app's settings, in the default shared preferences. */
public class Preferences {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void addPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static String getLayoutType(Context context) {
        return prefs(context).getString("layout_type", "layout_type_list");
    }

    public static void setLayoutType(Context context, String layoutType) {
        prefs(context).edit().putString("layout_type", layoutType).apply();
    }

    public static String getViewMode(Context context) {
        return prefs(context).getString("view_mode", "all_entries");
    }

    /**
     * True only when the view mode is exactly "unread"; the default "all_entries" and any other
     * value give false.
     */
    public static boolean isFilterEnabled(Context context) {
        return "unread".equals(getViewMode(context));
    }

    public static boolean isSortByDate(Context context) {
        return prefs(context).getBoolean("sort_by_date", false);
    }

    public static String getCategorySortValue(Context context) {
        return prefs(context).getString("category_sort", "all_entries");
    }

    public static String getLanguageCode(Context context) {
        return prefs(context).getString("feeds_language_code", "");
    }

    /**
     * 0 until setVersion is first called.
     */
    public static int getVersion(Context context) {
        return prefs(context).getInt("feeds_version", 0);
    }

    public static void setVersion(Context context, int version) {
        prefs(context).edit().putInt("feeds_version", version).apply();
    }

    public static void setCategoryVisible(Context context, int categoryId, boolean visible) {
        prefs(context).edit().putBoolean("category_visible" + categoryId, visible).apply();
    }

    public static void setCategoryPosition(Context context, int categoryId, int position) {
        prefs(context).edit().putInt("category_position" + categoryId, position).apply();
    }

    /**
     * Reads the "feed_groups" array. A missing array gives an empty list, and missing fields give
     * "" or 0 from the opt getters. An element that is not an object stops parsing, and the groups
     * read so far are returned.
     */
    public static List<FeedGroup> parseFeedGroups(JSONObject language) {
        List<FeedGroup> groups = new ArrayList<>();
        try {
            JSONArray array = language.optJSONArray("feed_groups");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                FeedGroup group = new FeedGroup();
                group.title = item.optString("title");
                group.uniqueId = item.optString("unique_id");
                group.isChannel = item.optInt("is_channel");
                groups.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }

    public static void setScrolledPosition(Context context, int typeId, int position) {
        prefs(context).edit().putInt("scrolled_position" + typeId, position).apply();
    }

    /**
     * Stored per type id; getTypePageToken returns "" when none has been saved.
     */
    public static void setNextPageToken(Context context, int typeId, String token) {
        prefs(context).edit().putString("type_page_token" + typeId, token).apply();
    }

    public static String getTypePageToken(Context context, int typeId) {
        return prefs(context).getString("type_page_token" + typeId, "");
    }

    public static String getSearchPageToken(Context context) {
        return prefs(context).getString("search_page_token", "");
    }

    public static void setSearchPageToken(Context context, String token) {
        prefs(context).edit().putString("search_page_token", token).apply();
    }

    public static boolean isYoutubeSearching(Context context) {
        return prefs(context).getBoolean("is_youtube_searching", false);
    }

    public static void setYoutubeSearching(Context context, boolean searching) {
        prefs(context).edit().putBoolean("is_youtube_searching", searching).apply();
    }

    public static boolean isTypeSyncing(Context context, int typeId) {
        return prefs(context).getBoolean("is_type_syncing" + typeId, false);
    }

    public static void setTypeSyncing(Context context, int typeId, boolean syncing) {
        prefs(context).edit().putBoolean("is_type_syncing" + typeId, syncing).apply();
    }

    /**
     * Defaults to the name of the first AppTheme constant, BLUE.
     */
    public static String getAppTheme(Context context) {
        return prefs(context).getString("theme_app", AppTheme.values()[0].name());
    }

    /**
     * The context must be an Activity holding bannerLayoutBottom. A non-Activity context makes the
     * cast throw, so nothing loads. A missing layout still loads the ad without adding it.
     */
    public static void loadBanner(Context activity, f_2 ad) {
        try {
            ViewGroup layout = ((Activity) activity).findViewById(R.id.bannerLayoutBottom);
            if (layout != null) {
                layout.addView(ad);
            }
            ad.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads first, then shows at once only when showWhenLoaded is true and ad.a() returns true.
     * Exceptions are printed, not rethrown.
     */
    public static void loadInterstitial(Context context, i ad, boolean showWhenLoaded) {
        try {
            ad.loadAd();
            if (showWhenLoaded && ad.a()) {
                ad.a.d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
