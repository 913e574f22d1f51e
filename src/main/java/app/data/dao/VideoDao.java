/*
 * Gives paged video queries for one playlist or channel, keyed by type id and refreshed after any
 * change to the videos table.
 */
package app.data.dao;

import app.data.AppDatabase;
import app.data.entity.Video;

import b.s.e_2;

/** Stored videos of one playlist or channel (type id). */
public class VideoDao {
    public final AppDatabase database;

    public VideoDao(AppDatabase database) {
        this.database = database;
    }

    // playlist order
    public e_2.a_2<Integer, Video> loadVideosByType(int typeId) {
        // id breaks ties between equal positions.
        return new QueryFactory<>(database, Video.class, "SELECT * FROM videos WHERE type_id = ? ORDER BY position, id",
                new String[]{String.valueOf(typeId)}, "videos");
    }

    // newest first
    public e_2.a_2<Integer, Video> loadVideosByChannel(int typeId) {
        // published_at is a TEXT column, so the rows are ordered by string comparison.
        return new QueryFactory<>(database, Video.class, "SELECT * FROM videos WHERE type_id = ? ORDER BY published_at DESC, id",
                new String[]{String.valueOf(typeId)}, "videos");
    }
}
