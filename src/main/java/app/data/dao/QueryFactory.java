/*
 * Holds one SQL query with its arguments and watched tables, and creates paged sources over it.
 * Each source reads a page by appending LIMIT and OFFSET to the query.
 */
package app.data.dao;

import app.data.AppDatabase;

import b.s.e_2;

import java.util.Arrays;
import java.util.List;

/**
 * A paged query: each source it creates reads its rows with LIMIT/OFFSET and is invalidated by
 * the first write to one of its tables.
 */
public class QueryFactory<T> extends e_2.a_2<Integer, T> {
    public final AppDatabase database;
    public final Class<T> type;
    public final String sql;
    public final String[] args;
    public final String[] tables;

    public QueryFactory(AppDatabase database, Class<T> type, String sql, String[] args, String... tables) {
        this.database = database;
        this.type = type;
        this.sql = sql;
        this.args = args;
        this.tables = tables;
    }

    /**
     * Every call builds a new source and registers its invalidate for the tables, so after a
     * change the next call yields a fresh source.
     */
    @Override
    public e_2<Integer, T> a() {
        e_2<Integer, T> source = new e_2<Integer, T>() {
            @Override
            public List<T> loadRange(int startPosition, int loadCount) {
                // Copies the arguments into a longer array so the shared args stay untouched. With
                // args ["3"], loadRange(40, 20) binds ["3", "20", "40"], which gives rows 41 to
                // 60.
                String[] pageArgs = Arrays.copyOf(args, args.length + 2);
                pageArgs[args.length] = String.valueOf(loadCount);
                pageArgs[args.length + 1] = String.valueOf(startPosition);
                return database.query(type, sql + " LIMIT ? OFFSET ?", pageArgs);
            }
        };
        database.addObserver(source::invalidate, tables);
        return source;
    }
}
