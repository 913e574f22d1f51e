/*
 * Backs a feed screen. loadFeeds picks a paged entry query from the search arguments, displayMode,
 * group and two Preferences settings, and builds the paged LiveData on the disk executor. On the
 * executor returned by b.b.a.a.a_2.c() it then swaps that LiveData in as the single source behind
 * feedList, which getFeedList exposes. feedSource remembers the attached source so the next load
 * can remove it first. updateEntryStatus writes one entry through the repository off the calling
 * thread, and the enqueue methods hand FeedSyncWorker jobs to workManager under names that, except
 * for refresh-all, carry the group or search id.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import b.b0.e_2;
import b.b0.g_2;
import b.b0.k;
import b.b0.q;
import b.b0.r;
import b.n.a_2;
import b.n.p;
import b.s.f_2;

import app.AppExecutors;
import app.data.AppDataComponent;
import app.data.Preferences;
import app.data.entity.Entry;

import feed.reader.app.MyApplication;
import feed.reader.app.service.FeedSyncWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class FeedViewModel extends a_2 {

    /**
     * Taken from MyApplication in the constructor; the cast throws ClassCastException if the
     * Application is any other type.
     */
    public AppDataComponent repository;
    public AppExecutors appExecutors = new AppExecutors();
    public q workManager = q.a();

    public final p<b.s.h_2<Entry>> feedList;
    /**
     * The paged list currently wired into feedList. It is read and replaced only inside the
     * main-executor block of loadFeeds.
     */
    public LiveData<b.s.h_2<Entry>> feedSource;

    public FeedViewModel(Application application) {
        super(application);
        repository = ((MyApplication) application).getAppData();

        feedList = new p<>();
        feedList.b(null);
    }

    /**
     * loadFeeds calls this on the disk executor. When the chosen DAO method yields null it throws
     * IllegalArgumentException rather than returning.
     */
    public final LiveData<b.s.h_2<Entry>> createFeedPagedList(
            Context context, int displayMode, int groupId, boolean isCategory,
            boolean isSearch, String query) {

        b.s.e_2.a_2<Integer, Entry> entryProvider;

        // A search is used only with a non-empty query, so isSearch true with a null or "" query
        // falls through to the sort branches below. displayMode 2 selects searchSavedEntries and
        // any other value selects searchEntries.
        if (isSearch && !TextUtils.isEmpty(query)) {
            if (2 == displayMode) {
                entryProvider = repository.database.entryDao().searchSavedEntries(query);
            } else {
                entryProvider = repository.database.entryDao().searchEntries(query);
            }
        } else if ("all_entries".equals(
                Preferences.getCategorySortValue(context))) {

            // Under the "all_entries" sort, displayMode 2 is checked before isCategory and wins.
            // For example, displayMode 2 with isCategory true and groupId 5 still takes the
            // saved-entries query and ignores groupId.
            if (Preferences.isFilterEnabled(context)) {
                if (2 == displayMode) {
                    entryProvider = repository.database.entryDao().getSavedEntriesFiltered();
                } else if (isCategory) {
                    entryProvider = repository.database.entryDao().getGroupEntriesFiltered(groupId);
                } else {
                    entryProvider = repository.database.entryDao().getEntriesFiltered();
                }
            } else {
                if (2 == displayMode) {
                    entryProvider = repository.database.entryDao().getSavedEntries();
                } else if (isCategory) {
                    entryProvider = repository.database.entryDao().getGroupEntries(groupId);
                } else {
                    entryProvider = repository.database.entryDao().getEntries();
                }
            }

        } else {

            // Any other sort value never looks at displayMode, so displayMode 2 here still gets
            // the group or full sorted list.
            if (Preferences.isFilterEnabled(context)) {
                if (isCategory) {
                    entryProvider = repository.database.entryDao().getGroupEntriesBySortFiltered(groupId);
                } else {
                    entryProvider = repository.database.entryDao().getEntriesBySortFiltered();
                }
            } else {
                if (isCategory) {
                    entryProvider = repository.database.entryDao().getGroupEntriesBySort(groupId);
                } else {
                    entryProvider = repository.database.entryDao().getEntriesBySort();
                }
            }
        }

        b.s.h_2.e_2.a_2 configBuilder = new b.s.h_2.e_2.a_2();
        configBuilder.a(20);
        b.s.h_2.e_2 config = configBuilder.a();
        // A DAO may return null.
        if (entryProvider == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        Executor fetchExecutor = appExecutors.diskIO;
        Executor mainExecutor = b.b.a.a.a_2.c();

        // Pages are fetched on the disk executor and delivered on the main thread
        return new f_2(fetchExecutor, null, entryProvider, config, mainExecutor, fetchExecutor, null).b();
    }

    public LiveData<b.s.h_2<Entry>> getFeedList() { return feedList; }

    /**
     * Returns at once. An exception from createFeedPagedList or a DAO is only printed, and
     * feedList keeps its previous source.
     */
    public void loadFeeds(
            final Context context, final int displayMode, final int groupId,
            final boolean isCategory, final boolean isSearch, final String query) {

        appExecutors.diskIO.execute(() -> {
            try {
                LiveData<b.s.h_2<Entry>> items =
                        createFeedPagedList(context, displayMode, groupId, isCategory, isSearch, query);

                b.b.a.a.a_2.c().execute(() -> {
                    // Order matters here. removeSource must get the previous feedSource before the
                    // field is overwritten, or that reference is lost and the old list can never
                    // be removed.
                    feedList.removeSource(feedSource);
                    feedSource = items;
                    feedList.a(items, feedList::a);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The lookup and both writes run in one disk-executor task, so status is written before flag
     * and both happen after getEntry returns. Any exception, including one from getEntry, is
     * printed and swallowed.
     */
    public void updateEntryStatus(int entryId) {

        appExecutors.diskIO.execute(() -> {
            try {
                List<Entry> updateableEntry =
                        Collections.singletonList(repository.database.entryDao().getEntry(entryId));

                repository.setEntriesStatus(0, updateableEntry);
                repository.setEntriesFlag(1, updateableEntry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the same four keys as enqueueRefresh, but with is_refresh_all set to true.
     */
    public void enqueueRefreshAll(int groupId, boolean isCategory) {

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("id", groupId);
            inputData.put("is_category", isCategory);
            inputData.put("is_refresh_all", true);
            inputData.put("is_search", false);

            e_2 feedInput = new e_2(inputData);
            e_2.a(feedInput);

            // Unlike enqueueRefresh, the tag and unique name carry no groupId, so every
            // refresh-all shares "feed_refresh_work_name" whatever group is passed.
            r.a_2 refreshBuilder = new k.a_2(FeedSyncWorker.class);
            refreshBuilder.c.e = feedInput;
            refreshBuilder.d.add("tag_feed_refresh_work");
            k refreshWork = (k) refreshBuilder.a();

            workManager
                    .a("feed_refresh_work_name", g_2.REPLACE, refreshWork).a();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the tag to workManager unchanged. Group refresh tags have the groupId appended, while
     * the refresh-all tag does not.
     */
    public LiveData<List<b.b0.p>> getWorkInfosByTag(String tag) {
        return workManager.a(tag);
    }

    /**
     * This is the per-group variant. For groupId 7 the tag becomes "tag_feed_refresh_work7" and
     * the name "feed_refresh_work_name7", so each group gets its own name, and repeat calls for
     * one group reuse that name with REPLACE.
     */
    public void enqueueRefresh(int groupId, boolean isCategory) {

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("id", groupId);
            inputData.put("is_category", isCategory);
            inputData.put("is_refresh_all", false);
            inputData.put("is_search", false);

            e_2 feedInput = new e_2(inputData);
            e_2.a(feedInput);

            r.a_2 refreshBuilder = new k.a_2(FeedSyncWorker.class);
            refreshBuilder.c.e = feedInput;
            k refreshWork =
                    (k) refreshBuilder.a("tag_feed_refresh_work" + groupId).a();

            workManager.a(
                    "feed_refresh_work_name" + groupId,
                    g_2.REPLACE,
                    refreshWork)
                    .a();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id only names the work: id 3 gives "tag_feed_search_work3" and "feed_search_work_name3". The
     * input carries just is_search true and the query, with no group or category keys.
     */
    public void enqueueSearch(int id, String searchQuery) {

        try {
            Map<String, Object> inputData = new HashMap<>();
            inputData.put("is_search", true);
            inputData.put("search_query", searchQuery);

            e_2 feedInput = new e_2(inputData);
            e_2.a(feedInput);

            r.a_2 searchBuilder = new k.a_2(FeedSyncWorker.class);
            searchBuilder.c.e = feedInput;
            k searchWork =
                    (k) searchBuilder.a("tag_feed_search_work" + id).a();

            workManager
                    .a("feed_search_work_name" + id, g_2.REPLACE, searchWork)
                    .a();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
