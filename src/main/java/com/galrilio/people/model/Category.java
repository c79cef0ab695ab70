package com.galrilio.people.model;

/**
 * A drawing lesson: its id (the ref_id of its steps), its name and its thumbnail name.
 */
public class Category {
    public int id;
    public String name;
    public String imgName;

    public Category(int id, String name, String imgName) {
        this.id = id;
        this.name = name;
        this.imgName = imgName;
    }
}
