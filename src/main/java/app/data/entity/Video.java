package app.data.entity;

/** A stored video of one playlist or channel (typeId = the FeedGroup id). */
public class Video {
    public int id;
    public int typeId;
    public int position;
    public String videoId;
    public String title;
    public String description;
    public String channelTitle;
    public String publishedAt;
}
