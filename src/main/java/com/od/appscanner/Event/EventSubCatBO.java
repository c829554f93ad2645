/*
 * Stores an event sub-category as a Realm row keyed by id, with its point values and two category
 * references kept as strings. `getCategory` fetches one row by that key and returns null when none
 * matches.
 */
package com.od.appscanner.Event;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class EventSubCatBO extends RealmObject {

    @PrimaryKey
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Points are stored as text, so any arithmetic on them needs parsing first.
     */
    String sub_category_points;

    public String getSub_category_points() {
        return sub_category_points;
    }

    public void setSub_category_points(String sub_category_points) {
        this.sub_category_points = sub_category_points;
    }

    String category_max_points;

    public String getCategory_max_points() {
        return category_max_points;
    }

    public void setCategory_max_points(String category_max_points) {
        this.category_max_points = category_max_points;
    }

    String dateCreated;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    String category_id;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    String cat_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Matches on the row's own id, not on `category_id` or `cat_id`.
     */
    public static EventSubCatBO getCategory(Realm realm, String categoryId) {
        return realm.where(EventSubCatBO.class)
                .equalTo("id", categoryId)
                .findFirst();
    }
}
