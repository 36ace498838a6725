package com.priveto.telugunewshub.model;

/**
 * A news category: its id on the news server and its tab title.
 */
public class Category {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
