package com.od.appscanner.Attendees;

import io.realm.RealmResults;

/**
 * One group of the attendee list: its title and the attendees in it.
 */
public class ExpandableDataSet {
    String title;
    RealmResults<Attendee> attendeeRealmResults;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RealmResults<Attendee> getAttendeeRealmResults() {
        return attendeeRealmResults;
    }

    public void setAttendeeRealmResults(RealmResults<Attendee> attendeeRealmResults) {
        this.attendeeRealmResults = attendeeRealmResults;
    }
}
