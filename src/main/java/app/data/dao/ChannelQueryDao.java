/*
 * Gives the paged query over the stored channels in id order, refreshed after any change to the
 * channels table.
 */
package app.data.dao;

import app.data.AppDatabase;
import app.data.entity.Channel;

import b.s.e_2;

/** Channels stored by the YouTube search. */
public class ChannelQueryDao {
    public final AppDatabase database;

    public ChannelQueryDao(AppDatabase database) {
        this.database = database;
    }

    public e_2.a_2<Integer, Channel> getChannels() {
        return new QueryFactory<>(database, Channel.class, "SELECT * FROM channels ORDER BY id", new String[0], "channels");
    }
}
