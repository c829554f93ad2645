/*
 * Realm object that groups attendees under a primary-key id in a RealmList, which both
 * constructors start empty. getAttendeeSet runs a query with no conditions over that list, so it
 * returns all of its entries as RealmResults.
 */
package com.od.appscanner.Attendees;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class Attendee_List_BO extends RealmObject {
    @PrimaryKey
    String id;
    RealmList<Attendee> myDataset;

    public Attendee_List_BO() {
        this.myDataset = new RealmList<Attendee>();
    }

    public Attendee_List_BO(String id) {
        this.myDataset = new RealmList<Attendee>();
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Attendee> getMyDataset() {
        return myDataset;
    }

    public void setMyDataset(RealmList<Attendee> myDataset) {
        this.myDataset = myDataset;
    }

    public RealmResults getAttendeeSet(){
        return myDataset.where().findAll();
    }
}
