package com.od.appscanner.Attendees;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored RSVP attendee of an event, keyed by id. The field names are the RSVP list's JSON
 * keys, so createObjectFromJson fills them. Header rows of the alphabetical list are Attendees
 * too, with isHeader set.
 */
public class Attendee extends RealmObject {

    @PrimaryKey
    String id;
    String name;
    String company;
    String contactNumber;
    String isScan;
    String event;
    String user;
    boolean isHeader;
    boolean isObsolete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getIsScan() {
        return isScan;
    }

    public void setIsScan(String isScan) {
        this.isScan = isScan;
    }

    public String getEvent() {
        return event;
    }

    public String getUser() {
        return user;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setObsolete(boolean obsolete) {
        isObsolete = obsolete;
    }

    /**
     * Returns null when no attendee has this id.
     */
    public static Attendee getAttendeeById(String id, Realm realm) {
        return realm.where(Attendee.class)
                .equalTo("id", id)
                .findFirst();
    }

    public static RealmResults<Attendee> getAttendeeByEvent(String eventId, Realm realm) {
        return realm.where(Attendee.class)
                .equalTo("event", eventId)
                .findAll();
    }

    /**
     * Realm only allows this inside a write transaction. Returns true only if at least one row was
     * removed.
     */
    public static boolean deleteAllObsoleteAttendees(Realm realm) {
        return realm.where(Attendee.class)
                .equalTo("isObsolete", true)
                .findAll()
                .deleteAllFromRealm();
    }
}
