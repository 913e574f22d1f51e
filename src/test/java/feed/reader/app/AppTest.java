/*
 * Base for Robolectric tests: before each test it starts a local HTTP server on a free port that
 * serves RSS, Atom, JSON Feed, Blogger and WordPress bodies from the pages map, and builds a feeds
 * JSON whose feeds point at it. start installs that JSON as the config defaults, launches
 * MainActivity and waits for the first category page. Helpers drive UI and data: settle pumps the
 * main looper until a condition holds, sizesAfterChange records LiveData emissions after a table
 * change, and the rest reach the menu, tabs, rows and pages.
 */
package feed.reader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;

import app.data.AppDataComponent;
import app.ui.main.CategoryEntryFragment;
import app.ui.main.EntryListFragment;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import dapstrem.app.R;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Tests can fill the %s slot with extra items through String.format; the default page fills it
     * with nothing.
     */
    public static final String RSS = "<rss><channel><item><title>Rss one</title><link>http://x/r1</link>"
            + "<pubDate>Mon, 01 Jan 2024 10:00:00 +0000</pubDate></item>%s</channel></rss>";

    public HttpServer server;
    /**
     * Concurrent because the server's handler thread reads it while a test may change it.
     */
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    public final Map<String, Object> config = new HashMap<>();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; feed reads the real one from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = pages.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes("UTF-8");
            // An unknown path gives an empty body, answered as a 404 with length -1, i.e. no body,
            // which download turns into an IOException.
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        pages.put("/rss", String.format(RSS, ""));
        pages.put("/atom", "<feed><entry><title>Atom one</title><link href='http://x/other'/><link rel='alternate' href='http://x/a1'/>"
                + "<updated>2024-01-02T10:00:00Z</updated></entry></feed>");
        pages.put("/json", "{'items':[{'title':'Json one','url':'http://x/j1','date_published':'2024-01-03T10:00:00Z'}]}");
        pages.put("/blogger", "{'feed':{'entry':[{'title':{'$t':'Blog one'},'published':{'$t':'2024-01-04T10:00:00.000Z'},"
                + "'link':[{'rel':'alternate','href':'http://x/b1'}]}]}}");
        pages.put("/wp", "[{'title':{'rendered':'Wp one'},'link':'http://x/w1','date':'2024-01-05T10:00:00'}]");
        // English holds News with the RSS and Atom feeds and Tech with the JSON, Blogger and
        // WordPress feeds, while Spanish has two empty categories; single quotes are swapped for
        // double quotes to make valid JSON.
        config.put("default_feeds_json", ("{'version':2,'defaults':[{'id':'en','name':'English','category_feeds':["
                + "{'category':'News','feeds':[" + feed("rss", "") + "," + feed("atom", "") + "]},{'category':'Tech','feeds':["
                + feed("json", "is_json") + "," + feed("blogger", "is_google_json") + "," + feed("wp", "is_wordpress_json")
                + "]}]},{'id':'es','name':'Español','category_feeds':[{'category':'Noticias','feeds':[]},"
                + "{'category':'Ciencia','feeds':[]}]}]}").replace('\'', '"'));
    }

    /**
     * The flag names the one is_* field set true, e.g. feed("blogger", "is_google_json"); an empty
     * flag sets none, so the feed is parsed as XML.
     */
    public String feed(String path, String flag) {
        return String.format("{'name':'%s','url':'http://127.0.0.1:%d/%s','web':'','google_blog_id':'','is_json':%b,"
                + "'is_google_json':%b,'is_wordpress_json':%b}", path, server.getAddress().getPort(), path,
                flag.equals("is_json"), flag.equals("is_google_json"), flag.equals("is_wordpress_json"));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    public MainActivity start() {
        // Set before the activity is built, since its onCreate reads the feeds JSON on a
        // background thread.
        c.c.d.l.a_2.b().setDefaults(config);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Returns only once the pager's first fragment is a CategoryEntryFragment.
        settle(() -> entryList().pagerAdapter.fragments.get(0) instanceof CategoryEntryFragment);
        return activity;
    }

    public static void settle(BooleanSupplier done) {
        // At most 300 rounds of 50 ms looper time plus 25 ms of real sleep, about 7.5 s of real
        // time for background work, before the test fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            LockSupport.parkNanos(25_000_000);
        }
        throw new AssertionError("the app did not settle");
    }

    // sizes of the lists data delivers while a table change is rebuilt
    public List<Integer> sizesAfterChange(LiveData<? extends List<?>> data, String table) {
        List<Integer> sizes = new ArrayList<>();
        // observeForever may first deliver the current list, so the first size can come from
        // before the change.
        data.observeForever(list -> sizes.add(list.size()));
        appData().database.notifyTablesChanged(table);
        AtomicBoolean drained = new AtomicBoolean();
        // The marker queued after the invalidation must run before settling ends; the last settle
        // then delivers any values posted to the main thread.
        appData().appExecutors.diskIO.execute(() -> drained.set(true));
        settle(drained::get);
        settle(() -> true);
        return sizes;
    }

    public static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // Create then prepare, as the framework would, so the feed-group items come from the
        // current data.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Selects every item whose title matches, in a freshly prepared menu; no match does nothing.
     */
    public static void select(Activity activity, String title) {
        RoboMenu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    public TabLayout tabs() {
        return controller.get().findViewById(R.id.tabs);
    }

    public void clickTab(int position) {
        ((ViewGroup) tabs().getChildAt(0)).getChildAt(position).performClick();
    }

    public View row(View list, int position) {
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(position);
    }

    public EntryListFragment entryList() {
        return (EntryListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("entry_list");
    }

    public CategoryEntryFragment page() {
        return (CategoryEntryFragment) entryList().pagerAdapter.fragments.get(entryList().viewPager.getCurrentItem());
    }

    public AppDataComponent appData() {
        return ((MyApplication) activity.getApplication()).getAppData();
    }

    public void putPreference(String key, String value) {
        // Written straight to the app's preferences, e.g. theme_app, which MainActivity's listener
        // reacts to.
        app.data.Preferences.prefs(activity).edit().putString(key, value).apply();
    }
}
