/*
 * Shows feed entries as a tabbed pager with one page per stored category, plus options-menu
 * actions and ad banners and interstitials. onCreateView installs a single placeholder page, and
 * onActivityCreated starts LoadCategoriesTask, which reads categories off the main thread and
 * swaps in a new TabPagerAdapter. The preference listener registered in onAttach drives reloads: a
 * change of "feeds_language_code" runs LoadFeedsTask, which rebuilds categories and feeds from a
 * JSON document and then reloads categories, while the other watched keys only reload categories.
 * The menu handlers mostly just write preferences and leave the reload to that listener. The
 * fields mode, restoredItem, viewPager, tabLayout and pagerAdapter are shared between the
 * fragment's lifecycle methods and the two tasks.
 */
package app.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b.a.k.m;

import c.c.b.c.a.f_2;
import c.c.b.c.a.i;

import c.c.d.l.a_2;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import com.reader.app.AppConfig;
import app.data.AppDataComponent;
import app.data.Preferences;
import com.reader.app.data.model.CategoryRecord;
import app.data.entity.FeedGroup;
import com.reader.app.data.model.FeedRecord;
import com.reader.app.ui.host.EntryListHost;
import app.util.AppUtils;
import com.reader.app.util.FacebookAdListener;
import com.reader.app.util.MoPubAdListener;

import dapstrem.app.R;

import feed.reader.app.MyApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryListFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Read from the "position" key of the saved state or of h_4, and saved again in
     * onSaveInstanceState. Only the value 1 lets the tab strip show, and it is passed to every
     * CategoryEntryFragment that LoadCategoriesTask creates.
     */
    public int mode;
    /**
     * Page index saved under "currentItem". It is applied only in
     * LoadCategoriesTask.onPostExecute, after the real pages exist, because the adapter built in
     * onCreateView holds only one placeholder page.
     */
    public int restoredItem;

    /**
     * Stays null when the attaching context does not implement EntryListHost, because the failed
     * cast is only printed.
     */
    public EntryListHost host;
    /**
     * Looked up from the g() view hierarchy rather than from this fragment's own layout, so it can
     * be null, and every use checks for that.
     */
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Never edited after it is set on the pager. Each category load builds a fresh adapter and
     * replaces this one.
     */
    public TabPagerAdapter pagerAdapter;

    // ===============================================================================
    // === Activity Events
    // ===============================================================================
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for a non-host context. That exception is caught here
        // so attaching still goes on to register the preference listener.
        try {
            this.host = (EntryListHost) context;
        } catch (Exception e){
            e.printStackTrace();
        }

        // set preference listener (to reload feeds and categories)
        Preferences.addPreferenceListener(this.g(), preferenceListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // The bottom banner container belongs to the surrounding layout, not to this fragment's
        // view. Views left in it from earlier are cleared so that onViewCreated adds its banner to
        // an empty slot.
        if (this.g() != null) {
            // remove banner ad (just in case)
            RelativeLayout adLayout = this.g().findViewById(R.id.bannerLayoutBottom);
            if (adLayout != null) {
                adLayout.removeAllViews();
            }
        }
    }

    // ===============================================================================
    // === Menu Section
    // ===============================================================================
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If inflation fails, the menu lacks these items, and onPrepareOptionsMenu copes because
        // it null-checks every item it looks up.
        try {
            inflater.inflate(R.menu.menu_entry_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs each time the menu is shown or invalidated, so icons and visibility follow the current
     * preference values; the unread toggle calls invalidateOptionsMenu for exactly this.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // is enable choosing language of feeds
        MenuItem languageItem = menu.findItem(R.id.action_language);
        if (languageItem != null) {
            // Starts as false, so the language item stays hidden when the flag lookup throws,
            // unlike the layout toggle below, which defaults to visible.
            boolean isEnableLanguageItem = false;
            try {
                isEnableLanguageItem = a_2.b().a("is_enable_feed_language_option");
            } catch (Exception e) {
                e.printStackTrace();
            }
            languageItem.setVisible(isEnableLanguageItem);
        }

        // layout toggle
        MenuItem layoutItem = menu.findItem(R.id.action_toggle_layout);
        if (layoutItem != null) {
            // The icon shows the layout a tap will switch to, following the cycle list, double,
            // large, list used in onOptionsItemSelected. For example, stored "layout_type_double"
            // shows the large icon, and a tap stores "layout_type_large". Any other stored value
            // leaves the icon as inflated.
            String layoutType = Preferences.getLayoutType(g());
            if ("layout_type_list".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.ic_layout_double);
            } else if ("layout_type_double".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.ic_layout_large);
            } else if ("layout_type_large".equals(layoutType)) {
                layoutItem.setIcon(R.drawable.ic_layout_list);
            }
            AppUtils.tintMenuIcon(g(), layoutItem);

            // Defaults to visible: only a flag lookup that succeeds and returns false hides the
            // item.
            boolean isEnableLayoutToggle = true;
            try {
                isEnableLayoutToggle = a_2.b().a("is_enable_layout_toggle");
            } catch (Exception e) {
                e.printStackTrace();
            }

            layoutItem.setVisible(isEnableLayoutToggle);
        }

        // refresh action
        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        // Refresh and mark-all-as-read are hidden unconditionally, whatever any preference says.
        if (refreshItem != null) {
            refreshItem.setVisible(false);
        }

        // mark all as read
        MenuItem markAllAsReadItem = menu.findItem(R.id.action_mark_all_as_read);
        if (markAllAsReadItem != null) {
            markAllAsReadItem.setVisible(false);
        }

        // unread/all
        MenuItem unreadItem = menu.findItem(R.id.action_toggle_unread);
        if (unreadItem != null) {
            // Title and icon describe the mode a tap switches to: when "unread" is stored the item
            // offers view all. Only that branch tints its icon.
            String viewMode = Preferences.getViewMode(g());
            if ("unread".equals(viewMode)) {
                unreadItem.setTitle(R.string.action_view_all).setIcon(R.drawable.ic_visibility_white_24dp);
                AppUtils.tintMenuIcon(g(), unreadItem);
            } else {
                unreadItem.setTitle(R.string.action_view_only_unread).setIcon(R.drawable.ic_visibility_off_white_24dp);
            }
            // show unless in mode 2
            unreadItem.setVisible(2 != mode);
            // hide (always show all)
            unreadItem.setVisible(false);
        }

        // sort by date
        MenuItem sortByDateItem = menu.findItem(R.id.action_sort_by_date);
        if (sortByDateItem != null) {
            // hide
            sortByDateItem.setVisible(false);
        }
    }

    /**
     * Each handled id returns true, except the language action when g() is null. Unknown ids
     * return false so other handlers can take them. The keys written here ("view_mode",
     * "sort_by_date", "feeds_language_code") appear in preferenceListener's key list, which is how
     * a change leads to a reload.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_toggle_unread) {
            // flushPendingUpdates runs on a plain background thread so it stays off the main
            // thread. The view mode is flipped only after it finishes, and back on the UI thread.
            new Thread(() -> {
                if (g() != null) {
                    try {
                        MyApplication application = (MyApplication) g().getApplicationContext();
                        AppDataComponent appData = application.getAppData();
                        appData.flushPendingUpdates();

                        g().runOnUiThread(() -> {
                            String viewMode = Preferences.getViewMode(g());
                            Context context = g();
                            // A two-way toggle: "unread" becomes "all_entries", and any other
                            // stored value, including an unexpected one, becomes "unread".
                            String newViewMode = "unread".equals(viewMode) ? "all_entries" : "unread";
                            try {
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("view_mode", newViewMode).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Checked again because the fragment can detach between posting this
                            // runnable and running it.
                            if (g() != null) {
                                g().invalidateOptionsMenu();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return true;
        } else if (id == R.id.action_toggle_layout) {
            // Cycles list to double to large to list. A stored value outside these three matches
            // no branch, so nothing is written.
            String layoutType = Preferences.getLayoutType(g());
            if ("layout_type_list".equals(layoutType)) {
                Preferences.setLayoutType(g(), "layout_type_double");
            } else if ("layout_type_double".equals(layoutType)) {
                Preferences.setLayoutType(g(), "layout_type_large");
            } else if ("layout_type_large".equals(layoutType)) {
                Preferences.setLayoutType(g(), "layout_type_list");
            }

            return true;
        } else if (id == R.id.action_sort_by_date) {
            Context context = g();
            // Stores the inverse of the current flag: true becomes false, and false becomes true.
            boolean sortByDate = !Preferences.isSortByDate(g());
            try {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("sort_by_date", sortByDate).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.action_language) {
            // The dialog and the preference lookups below need g(), so the action is reported as
            // unhandled without it.
            if (g() == null) {
                return false;
            }

            String items[] = null;
            final List<String> languageList = new ArrayList<>();
            try {
                // The JSON comes from a_2.b().c("default_feeds_json"). When that lookup throws or
                // yields an empty string, the bundled asset default_feeds.json is read instead.
                String defaultFeeds = "";
                try {
                    defaultFeeds = a_2.b().c("default_feeds_json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(defaultFeeds)) {
                    defaultFeeds = AppUtils.readAsset(g(), "default_feeds.json");
                }

                JSONObject rootObject = new JSONObject(defaultFeeds);
                // Expects {"defaults":[{"id":..., "name":...}, ...]}. Ids go to languageList and
                // names to items at the same index, so a dialog row position maps straight to a
                // language code.
                JSONArray defaultsArray = rootObject.getJSONArray("defaults");

                items = new String[defaultsArray.length()];

                for (int i = 0; i < defaultsArray.length(); i++) {
                    languageList.add(defaultsArray.getJSONObject(i).getString("id"));
                    items[i] = defaultsArray.getJSONObject(i).getString("name");
                }

                final String currentLanguageCode = Preferences.getLanguageCode(g());
                // Falls back to the first row when the stored code is not listed. For example, ids
                // [en, de, fr] with "de" stored give selected 1.
                int selected = 0;
                if (languageList.contains(currentLanguageCode)) {
                    selected = languageList.indexOf(currentLanguageCode);
                }

                final int fSelected = selected;

                m.a_2 builder = new m.a_2(g());
                builder.a.f = getString(R.string.pref_title_post_language);
                DialogInterface.OnClickListener listener = (dialog, position) -> {
                    // Tapping the already checked row closes the dialog without writing, so no
                    // feed rebuild is started. With an unlisted stored code, row 0 counts as
                    // checked.
                    if (fSelected == position) {
                        dialog.cancel();
                        return;
                    }

                    Context context = g();
                    String languageCode = languageList.get(position);
                    try {
                        // Writing this key makes preferenceListener start LoadFeedsTask, which
                        // rebuilds all categories and feeds for the new language.
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("feeds_language_code", languageCode).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // send log
                    try {
                        // Records the chosen code as a user property on the analytics instance. It
                        // is in its own try so a failure there does not stop the dialog from being
                        // dismissed.
                        FirebaseAnalytics.getInstance(context).setUserProperty("feeds_language", languageCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                };
                // single choice list of languages
                AlertController.b_2 params = builder.a;
                params.v = items;
                params.x = listener;
                params.I = selected;
                params.H = true;
                builder.b();
            } catch (Exception e) {
            }

            // Any JSON or dialog failure above is swallowed without output, so no dialog appears,
            // yet the item still counts as handled.
            return true;
        }

        return false;
    }

    // ===============================================================================
    // === View
    // ===============================================================================
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over h_4. When neither is present, mode keeps its current
        // value, and restoredItem is only ever restored from saved state.
        View rootView = inflater.inflate(R.layout.viewpager, container, false);
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("position");
            restoredItem = savedInstanceState.getInt("currentItem");
        } else if (h_4 != null) {
            mode = h_4.getInt("position");
        }

        viewPager = rootView.findViewById(R.id.view_pager);
        // A single placeholder page with an empty title keeps the pager non-empty until
        // LoadCategoriesTask installs the category pages.
        pagerAdapter = new TabPagerAdapter(l());
        pagerAdapter.fragments.add(new PlaceholderFragment());
        pagerAdapter.titles.add("");
        viewPager.setAdapter(pagerAdapter);

        // TabLayout
        if (g() != null) {
            // The tab strip is searched for in the g() view hierarchy, so this fragment only
            // drives it when that layout contains R.id.tabs.
            tabLayout = g().findViewById(R.id.tabs);

            if (tabLayout != null) {
                //Initializing the tablayout
                tabLayout.setupWithViewPager(viewPager, true);
                //Adding onTabSelectedListener to swipe views
                tabLayout.addOnTabSelectedListener(this);

                // At this point the adapter holds only the placeholder page, so the count is 1 and
                // the strip is hidden even in mode 1. LoadCategoriesTask repeats this check once
                // the real pages exist.
                if (1 == mode) {
                    // show
                    if (tabLayout.getTabCount() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }
                } else {
                    // hide (always show all)
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

        // show first one only
        viewPager.setCurrentItem(0);

        return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with a tab picked by the user.
        viewPager.setCurrentItem(tab.position);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A second tap on the current tab is passed to host with that tab's index and false,
        // rather than changing pages.
        host.scrollToPosition(tab.position, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * By this point onCreateView has created viewPager, so the task's result can be installed into
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.H = true;

        // load categories
        loadCategories();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Picks at most one banner. No banner is shown when "show_banner_ads_entry_list" is off.
        // Otherwise MoPub is used when its flag is on, else Facebook when its flag is on, else
        // AdMob. Each flag defaults to true when its lookup throws, so failing lookups lead to
        // MoPub. Any exception in the whole method, such as a missing container, is swallowed.
        try {
            if (g() != null) {
                boolean showBannerAd = true;
                try {
                    showBannerAd = a_2.b().a("show_banner_ads_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!showBannerAd) {
                    // disable banner ads
                    return;
                }

                boolean showMopub = true;
                try {
                    showMopub = a_2.b().a("show_mopub_banner_ad_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (showMopub) {
                    // MoPub
                    mopubBanner = new MoPubView(g());
                    // Stays empty unless the remote id is non-blank. A null remote value makes
                    // trim throw, which is caught, and the empty id is kept.
                    String mopubAdId = "";
                    try {
                        String remoteAdId = a_2.b().c("mopub_banner_id_entry_list");
                        if (!TextUtils.isEmpty(remoteAdId.trim())) {
                            mopubAdId = remoteAdId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mopubBanner.setAdUnitId(mopubAdId);
                    mopubBanner.setKeywords(null);
                    mopubBanner.setUserDataKeywords(null);
                    mopubBanner.loadAd();

                    bannerLayout = g().findViewById(R.id.bannerLayoutBottom);
                    bannerLayout.addView(mopubBanner);
                } else {
                    boolean showFacebook = true;
                    try {
                        showFacebook = a_2.b().a("show_facebook_banner_ad_entry_list");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (showFacebook) {
                        // Facebook
                        String adUnitId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                        // The literal above stays in use unless the remote placement id is
                        // non-blank.
                        try {
                            String remoteAdUnitId = a_2.b().c("facebook_banner_id_entry_list");
                            if (!TextUtils.isEmpty(remoteAdUnitId.trim())) {
                                adUnitId = remoteAdUnitId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // create an ad view
                        AdSize adSize = AdSize.BANNER_HEIGHT_50;
                        // Tablets get the 90-pixel-high banner and other devices the 50-pixel one.
                        if (AppUtils.isTablet(g())) {
                            adSize = AdSize.BANNER_HEIGHT_90;
                        }
                        facebookBanner = new AdView(g(), adUnitId, adSize);

                        // request a banner ad
                        facebookBanner.loadAd();

                        bannerLayout = g().findViewById(R.id.bannerLayoutBottom);
                        bannerLayout.addView(facebookBanner);
                    } else {
                        // AdMob
                        adMobBanner = new f_2(g());
                        Preferences.loadBanner(g(), adMobBanner);
                    }
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * Releases the AdMob banner and the Facebook banner and interstitial, each in its own try so
     * one failure does not skip the rest. The MoPub objects are released earlier, in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        try {
            if (adMobBanner != null) {
                adMobBanner.a();
            }
        } catch (Exception e) {

        }

        try {
            if (facebookBanner != null) {
                facebookBanner.destroy();
                facebookBanner = null;
            }
        } catch (Exception e) {

        }

        try {
            if (facebookInterstitial != null) {
                facebookInterstitial.destroy();
                facebookInterstitial = null;
            }
        } catch (Exception e) {

        }

        // Stops further reloads, so neither task is started for a fragment that is already
        // destroyed.
        Preferences.prefs(g()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    /**
     * Clears the banner container and destroys the MoPub interstitial and banner. Setting them to
     * null lets onResume and onViewCreated create new ones if the view is built again.
     */
    @Override
    public void onDestroyView() {
        try {
            if (bannerLayout != null ) {
                bannerLayout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.H = true;

        try {
            if (mopubInterstitial != null) {
                mopubInterstitial.destroy();
                mopubInterstitial = null;
            }
        } catch (Exception e) {

        }

        try {
            if (mopubBanner != null) {
                mopubBanner.destroy();
                mopubBanner = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets up an interstitial from the network chosen by AppConfig, checking MoPub first, then
     * Facebook, then AdMob. A MoPub interstitial is reused across resumes but reloaded each time,
     * while the Facebook and AdMob ones are rebuilt on every resume.
     */
    @Override
    public void onResume() {
        this.H = true;

        try {
            if (this.g() != null) {
                // Interstitials
                if (AppConfig.isMopubEnabled()) {
                    // Created only once per view lifetime; onDestroyView sets it back to null.
                    if (mopubInterstitial == null) {
                        // Create Mopub Interstitial
                        String mopubInterstitialId = "";
                        try {
                            String remoteInterstitialId = a_2.b().c("mopub_interstitial_id_entry_list");
                            if (!TextUtils.isEmpty(remoteInterstitialId.trim())) {
                                mopubInterstitialId = remoteInterstitialId;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mopubInterstitial = new MoPubInterstitial(g(), mopubInterstitialId);
                    }

                    mopubInterstitial.setInterstitialAdListener(new MoPubAdListener());
                    mopubInterstitial.setKeywords(null);
                    mopubInterstitial.setUserDataKeywords(null);
                    mopubInterstitial.load();
                } else if (AppConfig.isFacebookEnabled()) {
                    // Facebook
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }

                    // The literal is used unless the remote interstitial id is non-blank.
                    String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
                    try {
                        String remoteInterstitialId = a_2.b().c("facebook_interstitial_id_entry_list");
                        if (!TextUtils.isEmpty(remoteInterstitialId.trim())) {
                            facebookInterstitialId = remoteInterstitialId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // instantiate a InterstitialAd object
                    facebookInterstitial = new InterstitialAd(g(), facebookInterstitialId);

                    // Set the AdListener.
                    facebookInterstitial.setAdListener(new FacebookAdListener());

                    // Load a new interstitial.
                    if (!facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.loadAd(EnumSet.of(CacheFlag.VIDEO));
                    }
                } else {
                    // AdMob
                    adMobInterstitial = new i(this.g());
                    Preferences.loadInterstitial(g(), adMobInterstitial, false);
                }
            }
        } catch (Exception e) {

        }

        // ========================================================
        // === AdMob
        // ========================================================
        try {
            // Called on every resume and paired with adMobBanner.b() in onPause. It is in its own
            // try so an interstitial failure above does not skip it.
            if (adMobBanner != null) {
                adMobBanner.c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            if (adMobBanner != null) {
                adMobBanner.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.H = true;
    }

    /**
     * Writes the keys that onCreateView reads back. It relies on viewPager, which onCreateView has
     * already set.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", mode);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    // ===============================================================================
    // === Others
    // ===============================================================================
    public void loadCategories() {
        // Each call starts a separate task, so overlapping calls can run together, and whichever
        // finishes last decides the installed adapter.
        new LoadCategoriesTask(this).execute();
    }

    /**
     * Created in onResume and shown only through showInterstitial. onDestroyView and onDestroy set
     * them back to null.
     */
    public MoPubInterstitial mopubInterstitial;
    public InterstitialAd facebookInterstitial;
    public i adMobInterstitial;
    /**
     * Picks the network by its own flags, each defaulting to false, which is independent of the
     * AppConfig choice made in onResume. A flag that is on ends the method whether or not its ad
     * was ready. AdMob is tried only when both the MoPub and Facebook flags are off.
     */
    public void showInterstitial() {
        try {
            // ========================================================
            // === MoPub
            // ========================================================
            boolean showMopub = false;
            try {
                showMopub = a_2.b().a("show_mopub_interstitial_entry_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showMopub) {
                // Mopub
                if (mopubInterstitial != null && mopubInterstitial.isReady()) {
                    mopubInterstitial.show();
                }
                return;
            }

            // ========================================================
            // === Facebook
            // ========================================================
            boolean showFacebook = false;
            try {
                showFacebook = a_2.b().a("show_fb_interstitial_entry_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the MoPub flag is off or its lookup threw.
            if (showFacebook) {
                // Facebook
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
                return;
            }

            // ========================================================
            // === AdMob
            // ========================================================
            if (adMobInterstitial != null && adMobInterstitial.a()) {
                adMobInterstitial.a.d();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps pages and titles in two parallel lists that must share indices. Callers add one
     * fragment and one title together, since getPageTitle indexes titles with the page position.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Holds the fragment only weakly, so a pending load does not keep a finished fragment alive. A
     * null result means the fragment was gone or the read failed, and onPostExecute then changes
     * nothing.
     */
    public static class LoadCategoriesTask extends AsyncTask<Void, Void, List<CategoryRecord>> {
        public WeakReference<EntryListFragment> fragmentRef;

        public LoadCategoriesTask(EntryListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public List<CategoryRecord> doInBackground(Void... voids) {
            try {
                EntryListFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.isAdded() || fragment.g() == null) {
                    return null;
                }

                MyApplication app = (MyApplication) fragment.g().getApplicationContext();
                AppDataComponent appData = app.getAppData();
                return appData.getCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(List<CategoryRecord> categories) {
            try {
                EntryListFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.isAdded() || categories == null) {
                    return;
                }

                // A new adapter is built instead of editing the old one, so the pager and
                // TabLayout pick up the complete page set in one setAdapter call.
                fragment.pagerAdapter = new TabPagerAdapter(fragment.l());
                // An empty category list gets the same single untitled placeholder page as the
                // first layout.
                if (categories.isEmpty()) {
                    // no feeds
                    fragment.pagerAdapter.fragments.add(new PlaceholderFragment());
                    fragment.pagerAdapter.titles.add("");
                } else {
                    boolean isShowFeedCategories = true;
                    try {
                        isShowFeedCategories = a_2.b().a("is_show_feed_categories");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isShowFeedCategories) {
                        // categories
                        for (int i = 0; i < categories.size(); i++) {
                            // Only the first category is created with tracking false. For example,
                            // three categories give false, true, true.
                            boolean tracking = i > 0;
                            CategoryRecord categoryRecord = categories.get(i);
                            fragment.pagerAdapter.fragments.add(CategoryEntryFragment.newInstance(fragment.mode, categoryRecord.id, tracking));
                            fragment.pagerAdapter.titles.add(categoryRecord.name);
                        }
                    } else {
                        // show only 1 category
                        CategoryRecord categoryRecord = categories.get(0);
                        // With categories turned off, the first category is the only page, created
                        // with tracking false.
                        fragment.pagerAdapter.fragments.add(CategoryEntryFragment.newInstance(fragment.mode, categoryRecord.id, false));
                        fragment.pagerAdapter.titles.add(categoryRecord.name);
                    }
                }

                if (fragment.viewPager != null) {
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    // ViewPager clamps an out-of-range index. For example, restoredItem 4 with 2
                    // pages selects page 1.
                    fragment.viewPager.setCurrentItem(fragment.restoredItem);
                }

                if (fragment.tabLayout != null) {
                    // Same rule as in onCreateView, now with the real page count. For example,
                    // mode 1 with three categories shows the strip, and with one category hides
                    // it.
                    if (1 == fragment.mode) {
                        // show
                        if (fragment.tabLayout.getTabCount() > 1) {
                            fragment.tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tabLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // hide (always show all)
                        fragment.tabLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Banner views set up in onViewCreated and released in onDestroyView and onDestroy.
     */
    public RelativeLayout bannerLayout;
    public AdView facebookBanner;
    public MoPubView mopubBanner;
    public f_2 adMobBanner;

    /**
     * Replaces all stored feeds, feed groups and categories with the set for the current language,
     * then reloads the tabs in onPostExecute. The data is cleared before any parsing, so a JSON
     * error or missing key leaves the stores empty, because the outer catch swallows it.
     */
    public static class LoadFeedsTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<EntryListFragment> fragmentRef;

        public LoadFeedsTask(EntryListFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                EntryListFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.g() != null) {
                    Context context = fragment.g().getApplicationContext();

                    MyApplication application = (MyApplication) context;
                    AppDataComponent appData = application.getAppData();
                    appData.clearFeeds(); // remove feeds
                    appData.clearFeedGroups(); // remove feed group
                    appData.clearCategories(); // remove all categories

                    // saving feeds
                    String defaultFeeds = AppConfig.getFeedsJson();
                    // An empty AppConfig document falls back to the bundled asset. A version
                    // number is stored only for a non-empty AppConfig document that has a non-null
                    // "version".
                    if (TextUtils.isEmpty(defaultFeeds)) {
                        defaultFeeds = AppUtils.readAsset(context, "default_feeds.json");
                    } else {
                        // save version
                        JSONObject rootObject = new JSONObject(defaultFeeds);
                        if (!rootObject.isNull("version")) {
                            int version = rootObject.getInt("version");
                            Preferences.setVersion(context, version);
                        }
                    }

                    JSONObject rootObject = new JSONObject(defaultFeeds);
                    JSONArray defaultsArray = rootObject.getJSONArray("defaults");

                    final List<String> languageList = new ArrayList<>();
                    for (int i = 0; i < defaultsArray.length(); i++) {
                        languageList.add(defaultsArray.getJSONObject(i).getString("id"));
                    }

                    final String currentLanguageCode = Preferences.getLanguageCode(context);
                    // Uses the same fallback as the menu dialog: an unlisted stored code selects
                    // the first "defaults" entry.
                    int selected = 0;
                    if (languageList.contains(currentLanguageCode)) {
                        selected = languageList.indexOf(currentLanguageCode);
                    }

                    JSONObject defaultObject = defaultsArray.getJSONObject(selected);
                    List<FeedGroup> feedGroups = Preferences.parseFeedGroups(defaultObject);
                    // The chosen entry must hold "category_feeds": [{"category": name, "feeds":
                    // [...]}]. Every feed needs name, url, web, google_blog_id and the three
                    // boolean flags, or getString or getBoolean throws.
                    JSONArray categoriesArray = defaultObject.getJSONArray("category_feeds");

                    List<FeedRecord> feedRecordList = new ArrayList<>();
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        JSONObject categoryFeedsObj = categoriesArray.getJSONObject(i);

                        String categoryName = categoryFeedsObj.getString("category");
                        CategoryRecord categoryRecord = new CategoryRecord();
                        categoryRecord.name = categoryName;
                        // Each category is inserted at once so its generated id, narrowed from
                        // long to int, can be stored on the feeds that belong to it.
                        int categoryId = (int) appData.insertCategory(categoryRecord);

                        JSONArray feedsArray = categoryFeedsObj.getJSONArray("feeds");
                        for (int j = 0; j < feedsArray.length(); j++) {
                            FeedRecord feedRecord = new FeedRecord();

                            JSONObject feedObject = feedsArray.getJSONObject(j);
                            boolean isJson = feedObject.getBoolean("is_json");
                            boolean isGoogleJson = feedObject.getBoolean("is_google_json");
                            boolean isWordpressJson = feedObject.getBoolean("is_wordpress_json");

                            feedRecord.categoryId = categoryId;
                            feedRecord.name = feedObject.getString("name");
                            feedRecord.url = feedObject.getString("url");
                            feedRecord.web = feedObject.getString("web");
                            feedRecord.googleBlogId = feedObject.getString("google_blog_id");
                            // The JSON booleans are stored as 1 or 0.
                            feedRecord.isJson = isJson ? 1 : 0;
                            feedRecord.isGoogleJson = isGoogleJson ? 1 : 0;
                            feedRecord.isWordpressJson = isWordpressJson ? 1 : 0;

                            feedRecordList.add(feedRecord);
                        }
                    }

                    // Feeds are inserted in one batch only after every category exists, followed
                    // by the feed groups parsed earlier.
                    appData.insertFeeds(feedRecordList);
                    appData.insertFeedGroups(feedGroups);

                    // fix categories
                    try {
                        // Every newly stored category id gets visible set to false and position 0
                        // through Preferences. This runs in its own try so a failure here does not
                        // undo the inserts.
                        List<CategoryRecord> categories = appData.getCategories();
                        if (categories != null && !categories.isEmpty()) {
                            for (CategoryRecord categoryRecord : categories) {
                                int id = categoryRecord.id;
                                Preferences.setCategoryVisible(context, id, false);
                                Preferences.setCategoryPosition(context, id, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                EntryListFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && fragment.g() != null) {
                    fragment.loadCategories();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reacts to five keys. "feeds_language_code" rebuilds the stored feeds, and "layout_type",
     * "view_mode", "sort_by_date" and "global_refresh" only reload the category pages. Any other
     * key is ignored.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        String[] keys = new String[]{"feeds_language_code",
                "layout_type", "view_mode", "sort_by_date", "global_refresh"};

        List<String> list = Arrays.asList(keys);
        // indexOf returns -1 for a null key as well, so a null never reaches the string switch,
        // where it would throw NullPointerException.
        if (list.indexOf(key) != -1) {
            switch (key) {
                case "feeds_language_code":
                    // reload feeds
                    new LoadFeedsTask(EntryListFragment.this).execute();
                    break;
                case "layout_type":
                case "view_mode":
                case "sort_by_date":
                case "global_refresh":
                    // reload categories
                    loadCategories();
                    break;
            }
        }
    };
}
