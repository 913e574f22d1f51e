/*
 * Keeps the app's SQLite file and builds its tables from entity classes by reflection. It maps
 * rows to and from public fields, turning a field name such as feedId into the column feed_id. All
 * reads go through query and all changes through insert or write, and each change calls
 * notifyTablesChanged for its table. Paged sources register one-shot observers with addObserver,
 * and the first change to a watched table runs and drops them.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.dao.ChannelQueryDao;
import app.data.dao.FeedDao;
import app.data.dao.PlaylistDao;
import app.data.dao.VideoDao;
import app.data.entity.Channel;
import app.data.entity.Entry;
import app.data.entity.FeedGroup;
import app.data.entity.Video;

import com.reader.app.data.model.CategoryRecord;
import com.reader.app.data.model.FeedRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's SQLite database; columns are the entities' fields (feedId -> feed_id). */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * Maps each observer to the tables it watches; an entry is removed the moment it fires.
     */
    public final Map<Runnable, List<String>> observers = new ConcurrentHashMap<>();

    public AppDatabase(Context context) {
        super(context, "feeds.db", null, 1);
    }

    // Each table holds its entity's public fields: String as TEXT, others as INTEGER.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Alternates table name and entity class and is read two items at a time. For entries the
        // columns include feed_id INTEGER, link TEXT and date INTEGER, plus UNIQUE(feed_id, link),
        // which together with CONFLICT_IGNORE in insert keeps one row per link and feed.
        Object[] tables = {"categories", CategoryRecord.class, "feeds", FeedRecord.class, "entries", Entry.class,
                "feed_groups", FeedGroup.class, "videos", Video.class, "channels", Channel.class};
        for (int i = 0; i < tables.length; i += 2) {
            String sql = "CREATE TABLE " + tables[i] + " (id INTEGER PRIMARY KEY AUTOINCREMENT";
            for (Field field : ((Class<?>) tables[i + 1]).getFields()) {
                if (!field.getName().equals("id")) {
                    sql += ", " + column(field.getName()) + (field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            db.execSQL(sql + (tables[i].equals("entries") ? ", UNIQUE(feed_id, link))" : ")"));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public FeedDao entryDao() {
        return new FeedDao(this);
    }

    public VideoDao videoDao() {
        return new VideoDao(this);
    }

    public ChannelQueryDao channelDao() {
        return new ChannelQueryDao(this);
    }

    public PlaylistDao playlistDao() {
        return new PlaylistDao(this);
    }

    /**
     * Puts an underscore before each capital letter and then lowercases, e.g. channelTitle becomes
     * channel_title and publishedAt becomes published_at.
     */
    public static String column(String field) {
        return field.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    /**
     * Builds one object per row with the public no-argument constructor and fills every public
     * field from the column with the converted name. Long fields use getLong, String fields use
     * getString and all others use getInt. Any exception ends reading, and the rows built so far
     * are returned.
     */
    public <T> List<T> query(Class<T> type, String sql, String... args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                T row = type.getConstructor().newInstance();
                for (Field field : type.getFields()) {
                    int index = cursor.getColumnIndex(column(field.getName()));
                    Class<?> t = field.getType();
                    field.set(row, t == String.class ? cursor.getString(index)
                            : t == long.class ? (Object) cursor.getLong(index) : cursor.getInt(index));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    // Stores all fields but id, skipping rows that break a unique key; returns the last row id.
    public long insert(String table, List<?> rows) {
        // Stays -1 when rows is empty.
        long id = -1;
        SQLiteDatabase db = getWritableDatabase();
        // Uses one transaction for the whole list; an exception skips setTransactionSuccessful, so
        // endTransaction rolls back every row of this call.
        db.beginTransaction();
        try {
            for (Object row : rows) {
                ContentValues values = new ContentValues();
                for (Field field : row.getClass().getFields()) {
                    Object value = field.get(row);
                    // id is left out so SQLite assigns it through AUTOINCREMENT.
                    if (!field.getName().equals("id")) {
                        // Every value is stored as its toString text; the INTEGER columns'
                        // affinity turns numeric text back into integers, and null stays NULL.
                        values.put(column(field.getName()), value == null ? null : value.toString());
                    }
                }
                id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        notifyTablesChanged(table);
        return id;
    }

    public void write(String table, String sql, Object... args) {
        try {
            getWritableDatabase().execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyTablesChanged(table);
    }

    // The observer runs once, at the first write to one of its tables.
    public void addObserver(Runnable observer, String... tables) {
        observers.put(observer, Arrays.asList(tables));
    }

    public void notifyTablesChanged(String table) {
        for (Map.Entry<Runnable, List<String>> observer : observers.entrySet()) {
            // remove returns non-null for only one caller, so even concurrent notifications run
            // each observer once. For example, a source watching entries and feeds runs on the
            // first feeds write and is already gone before any later entries write.
            if (observer.getValue().contains(table) && observers.remove(observer.getKey()) != null) {
                observer.getKey().run();
            }
        }
    }
}
