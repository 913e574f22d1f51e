package app.data.entity;

/** A feed entry; status 1 = unread, 0 = read; flag 1 = saved. */
public class Entry {
    public int id;
    public int feedId;
    public String title;
    public String description;
    public String link;
    public long date;
    public int status;
    public int flag;
}
