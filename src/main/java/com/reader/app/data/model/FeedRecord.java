package com.reader.app.data.model;

/** A feed of a category; the is* flags (1/0) choose the parser. */
public class FeedRecord {
    public int id;
    public int categoryId;
    public String name;
    public String url;
    public String web;
    public String googleBlogId;
    public int isJson;
    public int isGoogleJson;
    public int isWordpressJson;
}
