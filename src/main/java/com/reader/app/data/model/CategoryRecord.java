package com.reader.app.data.model;

/** A feed category. */
public class CategoryRecord {
    public int id;
    public String name;
}
