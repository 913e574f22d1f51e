/*
 * Looks up a stored feed group by its unique id string, returning null when no row matches and
 * otherwise the first row returned.
 */
package app.data.dao;

import app.data.AppDatabase;
import app.data.entity.FeedGroup;

import java.util.List;

/** Stored playlists and channels (feed groups). */
public class PlaylistDao {
    public final AppDatabase database;

    public PlaylistDao(AppDatabase database) {
        this.database = database;
    }

    public FeedGroup getByUniqueId(String uniqueId) {
        List<FeedGroup> groups = database.query(FeedGroup.class, "SELECT * FROM feed_groups WHERE unique_id = ?", uniqueId);
        return groups.isEmpty() ? null : groups.get(0);
    }
}
