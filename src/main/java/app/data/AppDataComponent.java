/*
 * Wraps AppDatabase with the table-specific reads and writes the app needs. Categories, feeds,
 * feed groups, entries, videos and channels each get insert, query or delete calls that pass fixed
 * SQL to the database's query, insert and write helpers. Entry status and flag changes are not
 * written directly. They are collected in pendingUpdates and written later on the shared
 * single-thread disk executor, so the caller returns once the flush is submitted. Because every
 * insert and write goes through AppDatabase, each one also notifies the observers registered on
 * that table.
 */
package app.data;

import android.content.Context;

import app.AppExecutors;
import app.data.entity.Channel;
import app.data.entity.Entry;
import app.data.entity.FeedGroup;
import app.data.entity.Video;

import com.reader.app.data.model.CategoryRecord;
import com.reader.app.data.model.FeedRecord;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads and writes of the app's data. */
public class AppDataComponent {
    public AppDatabase database;
    public AppExecutors appExecutors = new AppExecutors();

    // "status"/"flag" -> entry id -> value
    public final Map<String, Map<Integer, Integer>> pendingUpdates = new ConcurrentHashMap<>();

    public AppDataComponent(Context context) {
        database = new AppDatabase(context);
    }

    public List<CategoryRecord> getCategories() {
        return database.query(CategoryRecord.class, "SELECT * FROM categories ORDER BY id");
    }

    public long insertCategory(CategoryRecord categoryRecord) {
        return database.insert("categories", Collections.singletonList(categoryRecord));
    }

    public void clearCategories() {
        database.write("categories", "DELETE FROM categories");
    }

    public void insertFeeds(List<FeedRecord> feeds) {
        database.insert("feeds", feeds);
    }

    public void clearFeeds() {
        database.write("feeds", "DELETE FROM feeds");
    }

    public List<FeedRecord> getFeeds() {
        return database.query(FeedRecord.class, "SELECT * FROM feeds ORDER BY id");
    }

    public List<FeedRecord> getCategoryFeeds(int categoryId) {
        // The id is turned into a string because AppDatabase.query binds only String arguments.
        return database.query(FeedRecord.class, "SELECT * FROM feeds WHERE category_id = ? ORDER BY id", String.valueOf(categoryId));
    }

    /**
     * Returns a list, empty when no feed has this id, rather than a single record.
     */
    public List<FeedRecord> getFeed(int id) {
        return database.query(FeedRecord.class, "SELECT * FROM feeds WHERE id = ?", String.valueOf(id));
    }

    public void insertFeedGroups(List<FeedGroup> feedGroups) {
        database.insert("feed_groups", feedGroups);
    }

    public void clearFeedGroups() {
        database.write("feed_groups", "DELETE FROM feed_groups");
    }

    public List<FeedGroup> getFeedGroups() {
        return database.query(FeedGroup.class, "SELECT * FROM feed_groups ORDER BY id");
    }

    // New entries are stored unread; an already stored link of the feed is skipped.
    public void insertEntries(int feedId, List<Entry> entries) {
        // Mutates the caller's entries: each is tied to feedId and reset to unread (status 1) and
        // not saved (flag 0), whatever values it carried before.
        for (Entry entry : entries) {
            entry.feedId = feedId;
            entry.status = 1;
            entry.flag = 0;
        }
        database.insert("entries", entries);
    }

    public void setEntriesStatus(int status, List<Entry> entries) {
        queue("status", status, entries);
    }

    public void setEntriesFlag(int flag, List<Entry> entries) {
        queue("flag", flag, entries);
    }

    /**
     * Keeps only the latest value per entry id for the column, so queuing entry 5 as read and then
     * as unread before a flush writes only the unread value. Each call also submits a flush to the
     * disk executor.
     */
    public void queue(String column, int value, List<Entry> entries) {
        Map<Integer, Integer> pending = pendingUpdates.computeIfAbsent(column, c -> new ConcurrentHashMap<>());
        for (Entry entry : entries) {
            pending.put(entry.id, value);
        }
        appExecutors.diskIO.execute(this::flushPendingUpdates);
    }

    /**
     * Synchronized so two flushes never interleave. Each id is removed just before its UPDATE, so
     * a value queued again after that removal stays pending for the next flush, and a flush that
     * finds the maps empty writes nothing. Example: status {5:0} and flag {5:1} give two UPDATE
     * statements on entry 5.
     */
    public synchronized void flushPendingUpdates() {
        for (Map.Entry<String, Map<Integer, Integer>> pending : pendingUpdates.entrySet()) {
            for (Integer id : pending.getValue().keySet()) {
                Integer value = pending.getValue().remove(id);
                database.write("entries", "UPDATE entries SET " + pending.getKey() + " = ? WHERE id = ?", value, id);
            }
        }
    }

    public void insertVideos(List<Video> videos) {
        database.insert("videos", videos);
    }

    /**
     * Counts by reading every matching row and taking the list size, so the result is 0 when none
     * match or the query fails.
     */
    public int countVideos(int typeId) {
        return database.query(Video.class, "SELECT * FROM videos WHERE type_id = ?", String.valueOf(typeId)).size();
    }

    public void deleteVideos(int typeId) {
        database.write("videos", "DELETE FROM videos WHERE type_id = ?", typeId);
    }

    public void insertChannels(List<Channel> channels) {
        database.insert("channels", channels);
    }

    public void deleteAllChannels() {
        database.write("channels", "DELETE FROM channels");
    }
}
