package app.data.entity;

/** A channel found by a YouTube search. */
public class Channel {
    public int id;
    public String channelId;
    public String title;
    public String description;
}
