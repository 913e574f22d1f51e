/*
 * Builds the paged entry queries by joining filter and order fragments onto "SELECT * FROM entries
 * WHERE 1", plus a single-entry lookup. Each paged query watches both the entries and feeds
 * tables, so a change to either one refreshes the list.
 */
package app.data.dao;

import app.data.AppDatabase;
import app.data.entity.Entry;

import b.s.e_2;

import java.util.List;

/**
 * Entry queries: Group = of the feeds in one category, Saved = flag 1, Filtered = unread only,
 * BySort = by feed, then newest first; the others newest first.
 */
public class FeedDao {
    /**
     * id DESC breaks ties between entries with the same date, so the row order, and with it each
     * page, is fully determined.
     */
    public static final String NEWEST = " ORDER BY date DESC, id DESC";
    public static final String BY_FEED = " ORDER BY feed_id, date DESC, id DESC";
    /**
     * Each filter begins with AND so that any number of filters can follow WHERE 1, and the order
     * goes last. Example: getGroupEntriesFiltered(3) gives WHERE 1 AND feed_id IN (SELECT id FROM
     * feeds WHERE category_id = ?) AND status = 1 ORDER BY date DESC, id DESC with the argument
     * "3".
     */
    public static final String IN_GROUP = " AND feed_id IN (SELECT id FROM feeds WHERE category_id = ?)";
    public static final String UNREAD = " AND status = 1";
    public static final String SAVED = " AND flag = 1";
    public static final String MATCHES = " AND (title LIKE ? OR description LIKE ?)";

    public final AppDatabase database;

    public FeedDao(AppDatabase database) {
        this.database = database;
    }

    public e_2.a_2<Integer, Entry> getEntries() {
        return query(NEWEST);
    }

    public e_2.a_2<Integer, Entry> getEntriesFiltered() {
        return query(UNREAD + NEWEST);
    }

    public e_2.a_2<Integer, Entry> getGroupEntries(int groupId) {
        return query(IN_GROUP + NEWEST, String.valueOf(groupId));
    }

    public e_2.a_2<Integer, Entry> getGroupEntriesFiltered(int groupId) {
        return query(IN_GROUP + UNREAD + NEWEST, String.valueOf(groupId));
    }

    public e_2.a_2<Integer, Entry> getSavedEntries() {
        return query(SAVED + NEWEST);
    }

    public e_2.a_2<Integer, Entry> getSavedEntriesFiltered() {
        return query(SAVED + UNREAD + NEWEST);
    }

    public e_2.a_2<Integer, Entry> getEntriesBySort() {
        return query(BY_FEED);
    }

    public e_2.a_2<Integer, Entry> getEntriesBySortFiltered() {
        return query(UNREAD + BY_FEED);
    }

    public e_2.a_2<Integer, Entry> getGroupEntriesBySort(int groupId) {
        return query(IN_GROUP + BY_FEED, String.valueOf(groupId));
    }

    public e_2.a_2<Integer, Entry> getGroupEntriesBySortFiltered(int groupId) {
        return query(IN_GROUP + UNREAD + BY_FEED, String.valueOf(groupId));
    }

    public e_2.a_2<Integer, Entry> searchEntries(String query) {
        // The text is wrapped in % for both placeholders, so it matches anywhere in the title or
        // description; any % or _ in the text also acts as a LIKE wildcard.
        return query(MATCHES + NEWEST, "%" + query + "%", "%" + query + "%");
    }

    public e_2.a_2<Integer, Entry> searchSavedEntries(String query) {
        return query(SAVED + MATCHES + NEWEST, "%" + query + "%", "%" + query + "%");
    }

    /**
     * Reads directly rather than paged; returns null when no entry has the id.
     */
    public Entry getEntry(int id) {
        List<Entry> entries = database.query(Entry.class, "SELECT * FROM entries WHERE id = ?", String.valueOf(id));
        return entries.isEmpty() ? null : entries.get(0);
    }

    public QueryFactory<Entry> query(String conditions, String... args) {
        return new QueryFactory<>(database, Entry.class, "SELECT * FROM entries WHERE 1" + conditions, args, "entries", "feeds");
    }
}
