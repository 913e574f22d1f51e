/*
 * Drives a category page through pull-to-refresh, taps, menu choices and direct view-model calls,
 * and checks the adapter, the entries table and the work records against each other. The helpers
 * combine: refresh does a pull-down gesture and waits for a given item count, shown turns entries
 * into comparable strings, stored runs a raw SQL condition on the entries table, and list builds a
 * paged query after setting the sort and view preferences. Many expectations are written as a
 * stored query passed through shown, so both sides of an assertion use the same format. Each test
 * begins with start().
 */
package feed.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;

import app.data.Preferences;
import app.data.entity.Entry;

import b.b0.p;

import dapstrem.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class CategoryEntryTest extends AppTest {
    /**
     * Sends a down at y 10 and an up at y 400 nine milliseconds later, a 390 pixel downward drag,
     * which must leave the layout refreshing. The wait then needs both the spinner stopped and
     * exactly count items, so a refresh that ends with fewer items does not pass.
     */
    public void refresh(int count) {
        page().swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, 10, 0));
        page().swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 9, 400, 0));
        assertTrue(page().swipeRefresh.isRefreshing());
        settle(() -> !page().swipeRefresh.isRefreshing() && page().adapter.getItemCount() == count);
    }

    /**
     * Formats each entry as title, link and date divided by 1000 with integer division, so a date
     * of 1704189600123 prints as 1704189600. Comparing these strings checks order as well as
     * content.
     */
    public List<String> shown(List<Entry> entries) {
        List<String> shown = new ArrayList<>();
        for (Entry entry : entries) {
            shown.add(entry.title + " " + entry.link + " " + entry.date / 1000);
        }
        return shown;
    }

    /**
     * Appends where to a raw SELECT, so callers pass a condition that may be followed by ORDER BY;
     * stored("1") matches every row.
     */
    public List<Entry> stored(String where) {
        return appData().database.query(Entry.class, "SELECT * FROM entries WHERE " + where);
    }

    /**
     * Passes a fake menu item that carries only the id straight to the activity, so the item need
     * not be shown in any menu.
     */
    public void choose(int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void pullingDownFillsThePageARefreshAddsOnlyNewEntriesAndAFailingFeedLeavesTheOthers() {
        start();
        // Before any refresh the page has no entries, so its empty view is visible.
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.empty_view).getVisibility());
        refresh(2);
        assertEquals(List.of("Atom one http://x/a1 1704189600", "Rss one http://x/r1 1704103200"), shown(page().adapter.c_4.list));
        clickTab(1);
        clickTab(0);
        pages.put("/rss", String.format(RSS, "<item><title>Rss two</title><link>http://x/r2</link></item>"));
        refresh(3);
        // The new RSS item has no date element, yet it is expected first in the list.
        assertEquals("Rss two", page().adapter.getItem(0).title);
        // With /atom gone that feed's fetch fails while Rss three still arrives, so the count
        // reaches 4 even though the first record for the category's tag ends FAILED.
        pages.remove("/atom");
        pages.put("/rss", String.format(RSS, "<item><title>Rss three</title><link>http://x/r3</link></item>"));
        LiveData<List<p>> infos = page().viewModel.getWorkInfosByTag("tag_feed_refresh_work" + page().categoryId);
        refresh(4);
        assertEquals(p.State.FAILED, infos.getValue().get(0).state);
    }

    @Test
    public void eachJsonKindIsParsed() {
        start();
        // The second tab holds the three JSON feeds, expected newest date first.
        clickTab(1);
        refresh(3);
        assertEquals(List.of("Wp one http://x/w1 1704448800", "Blog one http://x/b1 1704362400",
                "Json one http://x/j1 1704276000"), shown(page().adapter.c_4.list));
    }

    @Test
    public void workReplacesTheUnfinishedOneOfItsNameAndTakesPlainValuesOnly() {
        start();
        LiveData<List<p>> infos = page().viewModel.getWorkInfosByTag("tag_feed_refresh_work");
        // Two identical calls under the same tag must leave two records, one SUCCEEDED and one
        // CANCELLED, with five entries stored.
        page().viewModel.enqueueRefreshAll(0, false);
        page().viewModel.enqueueRefreshAll(0, false);
        settle(() -> infos.getValue().size() == 2 && infos.getValue().get(0).state.isFinished());
        assertEquals(List.of(p.State.SUCCEEDED, p.State.CANCELLED), List.of(infos.getValue().get(0).state, infos.getValue().get(1).state));
        assertEquals(5, stored("1").size());
        try {
            // A map holding a list value must raise IllegalArgumentException; reaching the
            // AssertionError means nothing was thrown.
            b.b0.e_2.a(new b.b0.e_2(Collections.singletonMap("id", new ArrayList<>())));
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void tappingAnEntryOpensItAndMarksItReadAndSaved() {
        start();
        refresh(2);
        settle(() -> row(page().entryList, 1) != null);
        row(page().entryList, 0).performClick();
        assertEquals("http://x/a1", shadowOf(activity).getNextStartedActivity().getDataString());
        settle(() -> stored("status = 0 AND flag = 1").size() == 1);
        select(activity, activity.getString(R.string.action_saved));
        settle(() -> entryList().mode == 2 && page().adapter.getItemCount() == 1);
        assertEquals(View.GONE, tabs().getVisibility());
    }

    @Test
    public void aNewLoadLeavesTheEarlierListBehind() {
        start();
        refresh(2);
        page().viewModel.loadFeeds(activity, 2, 0, false, false, null);
        settle(() -> page().adapter.getItemCount() == 0);
        assertEquals(List.of(0, 0), sizesAfterChange(page().viewModel.getFeedList(), "entries"));
    }

    @Test
    public void unreadViewModeAndSortRebuildThePages() {
        start();
        refresh(2);
        // Status 0 marks Atom one as read, so the unread view that the toggle turns on must keep
        // only the other entry.
        appData().setEntriesStatus(0, stored("title = 'Atom one'"));
        choose(R.id.action_toggle_unread);
        settle(() -> page().adapter.getItemCount() == 1);
        assertEquals(activity.getString(R.string.action_view_all), menu(activity).findItem(R.id.action_toggle_unread).getTitle());
        Object adapter = entryList().pagerAdapter;
        choose(R.id.action_sort_by_date);
        settle(() -> Preferences.isSortByDate(activity) && entryList().pagerAdapter != adapter);
    }

    @Test
    public void layoutToggleCyclesAndRebuildsThePages() {
        start();
        choose(R.id.action_toggle_layout);
        settle(() -> page().entryList.getLayoutManager() instanceof GridLayoutManager);
        choose(R.id.action_toggle_layout);
        settle(() -> page().adapter.isLarge);
        choose(R.id.action_toggle_layout);
        settle(() -> !page().adapter.isLarge && !(page().entryList.getLayoutManager() instanceof GridLayoutManager));
        config.put("is_enable_layout_toggle", false);
        assertFalse(menu(start()).findItem(R.id.action_toggle_layout).isVisible());
    }

    public List<String> list(String sort, String viewMode, int displayMode, boolean isCategory, String query) {
        putPreference("category_sort", sort);
        putPreference("view_mode", viewMode);
        LiveData<b.s.h_2<Entry>> data = page().viewModel.createFeedPagedList(activity, displayMode, page().categoryId, isCategory, query != null, query);
        // The empty observer keeps the LiveData active so that it gets a value; it is never
        // removed.
        data.observeForever(list -> { });
        settle(() -> data.getValue() != null);
        return shown(data.getValue());
    }

    @Test
    public void searchSyncsEveryFeedAndTheQueriesFollowModeFilterAndSort() {
        start();
        page().viewModel.enqueueSearch(1, "any");
        settle(() -> stored("1").size() == 5);
        appData().setEntriesStatus(0, stored("title = 'Wp one'"));
        appData().setEntriesFlag(1, stored("title LIKE 'Json%'"));
        appData().flushPendingUpdates();
        assertEquals(shown(stored("title LIKE 'Json%'")), list("all_entries", "", 1, false, "json"));
        assertEquals(shown(stored("flag = 1")), list("all_entries", "", 2, false, "o"));
        assertEquals(shown(stored("id IN (2, 1) ORDER BY id DESC")), list("all_entries", "", 1, true, ""));
        assertEquals(shown(stored("1 ORDER BY date DESC")), list("all_entries", "", 1, false, null));
        assertEquals(shown(stored("status = 1 ORDER BY date DESC")), list("all_entries", "unread", 1, false, null));
        assertEquals(shown(stored("1 ORDER BY feed_id")), list("by_feed", "", 1, false, null));
        assertEquals(shown(stored("status = 1 AND feed_id < 3 ORDER BY feed_id")), list("by_feed", "unread", 1, true, null));
    }
}
