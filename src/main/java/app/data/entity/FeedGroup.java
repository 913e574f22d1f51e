package app.data.entity;

/** A YouTube playlist or channel (isChannel 1 = channel). */
public class FeedGroup {
    public int id;
    public String title;
    public String uniqueId;
    public int isChannel;
}
