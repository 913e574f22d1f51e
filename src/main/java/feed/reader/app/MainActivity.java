/*
 * Hosts the reader's screens in one container: the entry list in mode 1, the same list in mode 2
 * from the saved action, or a video list for one feed group picked from the options menu. On a
 * fresh start it shows mode 1 and, off the main thread, decides whether the feeds must be loaded,
 * posting that load back to the UI thread. A preference listener recolours the action bar when the
 * theme changes. Back from anything but the mode 1 list returns to it.
 */
package feed.reader.app;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.AppExecutors;
import app.data.Preferences;
import app.data.entity.FeedGroup;
import app.ui.main.CategoryEntryFragment;
import app.ui.main.EntryListFragment;
import app.ui.main.ThemeDialog;
import app.ui.main.VideosFragment;
import app.ui.theme.AppTheme;

import com.reader.app.AppConfig;
import com.reader.app.ui.host.EntryListHost;

import dapstrem.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The launcher: entries by category, saved entries, themes and a video list per feed group. */
public class MainActivity extends FragmentActivity implements EntryListHost {
    /**
     * onPrepareOptionsMenu removes and re-adds this whole group on every preparation, and
     * onOptionsItemSelected treats an item as a feed group only when it belongs to this group.
     */
    public static final int GROUP_FEED_GROUPS = 1;

    /**
     * Refilled in onPrepareOptionsMenu and searched in onOptionsItemSelected, so a selection is
     * matched against the groups last added to the menu.
     */
    public List<FeedGroup> feedGroups = new ArrayList<>();

    /**
     * Reacts to the theme_app key alone, so other preference writes leave the action bar
     * untouched.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener themeListener = (prefs, key) -> {
        if ("theme_app".equals(key)) {
            applyTheme();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applied before the listener is registered, so the first colour comes from the stored
        // theme and later changes arrive through themeListener.
        applyTheme();
        Preferences.addPreferenceListener(this, themeListener);

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again and re-checking the feeds happen only on a fresh start.
        if (savedInstanceState == null) {
            EntryListFragment fragment = showEntryList(1);
            // Load the feeds on a fresh install or when the remote JSON is newer.
            new AppExecutors().diskIO.execute(() -> {
                try {
                    String json = AppConfig.getFeedsJson();
                    // An empty remote JSON, or one without a version key, counts as version 0; so
                    // with categories already stored a reload needs a remote version above the
                    // stored one, e.g. 2 against 1.
                    int version = TextUtils.isEmpty(json) ? 0 : new JSONObject(json).optInt("version");
                    // Either condition starts LoadFeedsTask for the fragment created above; any
                    // exception, such as malformed JSON, is printed and no load happens.
                    if (((MyApplication) getApplication()).getAppData().getCategories().isEmpty()
                            || version > Preferences.getVersion(this)) {
                        runOnUiThread(() -> new EntryListFragment.LoadFeedsTask(fragment).execute());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Replaces whatever fills the container and tags the new list entry_list, the tag
     * onBackPressed and scrollToPosition look up; the mode travels as the position argument.
     */
    public EntryListFragment showEntryList(int mode) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("position", mode);
        fragment.setArguments(args);
        getSupportFragmentManager().replace(R.id.container, fragment, "entry_list");
        return fragment;
    }

    /**
     * Passes the group's id, unique id and channel flag as arguments, hides the tabs and titles
     * the activity with the group's title.
     */
    public void showVideos(FeedGroup feedGroup) {
        VideosFragment fragment = new VideosFragment();
        Bundle args = new Bundle();
        args.putInt("type_id", feedGroup.id);
        args.putString("unique_id", feedGroup.uniqueId);
        args.putInt("is_channel", feedGroup.isChannel);
        fragment.setArguments(args);
        getSupportFragmentManager().replace(R.id.container, fragment, "videos");
        findViewById(R.id.tabs).setVisibility(View.GONE);
        setTitle(feedGroup.title);
    }

    /**
     * An unknown stored name makes valueOf throw and a missing action bar throws too; both are
     * printed and the colour stays as it was.
     */
    public void applyTheme() {
        try {
            AppTheme theme = AppTheme.valueOf(Preferences.getAppTheme(this));
            getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(theme.colorRes)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Video items stay hidden unless a fragment shows them; feed groups are read anew.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The null check skips any of these ids the inflated menu lacks.
        for (int id : new int[]{R.id.menu_refresh, R.id.menu_share, R.id.menu_open_on_youtube}) {
            MenuItem item = menu.findItem(id);
            if (item != null) {
                item.setVisible(false);
            }
        }
        // Removing the group first keeps the items from doubling on each preparation; each group's
        // item id is the group's own id, which is what selection matches.
        menu.removeGroup(GROUP_FEED_GROUPS);
        feedGroups = ((MyApplication) getApplication()).getAppData().getFeedGroups();
        for (FeedGroup feedGroup : feedGroups) {
            menu.add(GROUP_FEED_GROUPS, feedGroup.id, Menu.NONE, feedGroup.title);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first; only items it leaves unhandled reach the theme,
        // saved and feed-group checks.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_themes) {
            new ThemeDialog().show(getSupportFragmentManager(), "theme_dialog");
            return true;
        } else if (id == R.id.action_saved) {
            showEntryList(2);
            return true;
        }
        // Matching the group as well as the id keeps an item from another group that happens to
        // share a group's id from opening videos.
        for (FeedGroup feedGroup : feedGroups) {
            if (item.getGroupId() == GROUP_FEED_GROUPS && feedGroup.id == id) {
                showVideos(feedGroup);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // After showVideos the container holds the videos fragment, so this lookup finds no entry
        // list and back leads to the mode 1 list with the app name as title.
        Fragment entryList = getSupportFragmentManager().findFragmentByTag("entry_list");
        if (entryList instanceof EntryListFragment && ((EntryListFragment) entryList).mode == 1) {
            super.onBackPressed();
        } else {
            setTitle(R.string.app_name);
            showEntryList(1);
        }
    }

    @Override
    public void scrollToPosition(int position, boolean smoothScroll) {
        try {
            // Any failure, such as no entry_list fragment, a page not yet created or a page of
            // another type, is printed and the call does nothing.
            EntryListFragment list = (EntryListFragment) getSupportFragmentManager().findFragmentByTag("entry_list");
            CategoryEntryFragment page = (CategoryEntryFragment) list.pagerAdapter.fragments.get(list.viewPager.getCurrentItem());
            if (smoothScroll) {
                page.entryList.smoothScrollToPosition(position);
            } else {
                page.entryList.scrollToPosition(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
