/*
 * Stores one event as a Realm row and provides the queries the event screens run against those
 * rows. Most fields are strings kept as received; the two Date fields `eventStartDate` and
 * `eventEndDate` are the ones that queries filter and sort on. The static helpers do four things:
 * pick upcoming events either by event id or by organizer, fetch one event by id, list all of an
 * organizer's events, and delete rows flagged obsolete. Queries name fields by string, such as
 * "eventEndDate", so renaming a field also means updating those query strings, or Realm rejects
 * the query at run time.
 */
package com.od.appscanner.Event;

import android.util.Log;

import com.od.appscanner.Utils.API;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Event extends RealmObject {

    public String getEvent_total_point() {
        return event_total_point;
    }

    public void setEvent_total_point(String event_total_point) {
        this.event_total_point = event_total_point;
    }

    public String getEvent_gained_point() {
        return event_gained_point;
    }

    public void setEvent_gained_point(String event_gained_point) {
        this.event_gained_point = event_gained_point;
    }

    public Date getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(Date eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public Date getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(Date eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    /**
     * Realm primary key, so two stored events can never share an id; `getEventById` and the
     * event-user branch of `getUpcomingEvents` match on it.
     */
    @PrimaryKey
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    String event_organizer;

    public String getEvent_organizer() {
        return event_organizer;
    }

    public void setEvent_organizer(String event_organizer) {
        this.event_organizer = event_organizer;
    }

    String event_image;

    public String getEvent_image() {
        return event_image;
    }

    public void setEvent_image(String event_image) {
        this.event_image = event_image;
    }

    String event_address;

    public String getEvent_address() {
        return event_address;
    }

    public void setEvent_address(String event_address) {
        this.event_address = event_address;
    }

    String notification_text;

    public String getNotification_text() {
        return notification_text;
    }

    public void setNotification_text(String notification_text) {
        this.notification_text = notification_text;
    }

    String dateCreated;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    String event_category_name;

    public String getEvent_category_name() {
        return event_category_name;
    }

    public void setEvent_category_name(String event_category_name) {
        this.event_category_name = event_category_name;
    }

    String organizer_id;

    public String getOrganizer_id() {
        return organizer_id;
    }

    public void setOrganizer_id(String organizer_id) {
        this.organizer_id = organizer_id;
    }

    String is_notification;

    public String getIs_notification() {
        return is_notification;
    }

    public void setIs_notification(String is_notification) {
        this.is_notification = is_notification;
    }

    String event_start_time;

    public String getEvent_start_time() {
        return event_start_time;
    }

    public void setEvent_start_time(String event_start_time) {
        this.event_start_time = event_start_time;
    }

    String approval_date;

    public String getApproval_date() {
        return approval_date;
    }

    public void setApproval_date(String approval_date) {
        this.approval_date = approval_date;
    }

    /**
     * Text form of the end date that the list row formats for display; it is separate from
     * `eventEndDate`, and setting one does not change the other.
     */
    String event_end_date;

    public String getEvent_end_date() {
        return event_end_date;
    }

    public void setEvent_end_date(String event_end_date) {
        this.event_end_date = event_end_date;
    }

    String active;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    String event_latitude;

    public String getEvent_latitude() {
        return event_latitude;
    }

    public void setEvent_latitude(String event_latitude) {
        this.event_latitude = event_latitude;
    }

    String dateModified;

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    String event_subCategory_name;

    public String getEvent_subCategory_name() {
        return event_subCategory_name;
    }

    public void setEvent_subCategory_name(String event_subCategory_name) {
        this.event_subCategory_name = event_subCategory_name;
    }

    String event_title;

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    String event_category;

    public String getEvent_category() {
        return event_category;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    String event_longitude;

    public String getEvent_longitude() {
        return event_longitude;
    }

    public void setEvent_longitude(String event_longitude) {
        this.event_longitude = event_longitude;
    }

    String event_approved;

    public String getEvent_approved() {
        return event_approved;
    }

    public void setEvent_approved(String event_approved) {
        this.event_approved = event_approved;
    }

    String event_end_time;

    public String getEvent_end_time() {
        return event_end_time;
    }

    public void setEvent_end_time(String event_end_time) {
        this.event_end_time = event_end_time;
    }

    String approved_by;

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
    }

    String notification_title;

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    String event_overview;

    public String getEvent_overview() {
        return event_overview;
    }

    public void setEvent_overview(String event_overview) {
        this.event_overview = event_overview;
    }

    String event_theme;

    public String getEvent_theme() {
        return event_theme;
    }

    public void setEvent_theme(String event_theme) {
        this.event_theme = event_theme;
    }

    String event_contact_person;

    public String getEvent_contact_person() {
        return event_contact_person;
    }

    public void setEvent_contact_person(String event_contact_person) {
        this.event_contact_person = event_contact_person;
    }

    /**
     * Text form of the start date shown in the list; `eventStartDate`, not this string, decides
     * query order.
     */
    String event_start_date;

    public String getEvent_start_date() {
        return event_start_date;
    }

    public void setEvent_start_date(String event_start_date) {
        this.event_start_date = event_start_date;
    }

    String event_subCategory;

    public String getEvent_subCategory() {
        return event_subCategory;
    }

    public void setEvent_subCategory(String event_subCategory) {
        this.event_subCategory = event_subCategory;
    }

    String event_total_point;

    String event_gained_point;

    /**
     * `deleteAllObsoleteEvents` removes every row where this is true.
     */
    boolean isObsolete;//to identify row is obsolete or not .

    public boolean isObsolete() {
        return isObsolete;
    }

    public void setObsolete(boolean obsolete) {
        isObsolete = obsolete;
    }

    /**
     * Compared against the current time in `getUpcomingEvents`, so an event is dropped from the
     * upcoming list once this moment has passed.
     */
    Date eventEndDate;

    /**
     * Sort key for `getUpcomingEvents` and `getAllEvents`, earliest first.
     */
    Date eventStartDate;

    /**
     * When userType is "EVENT" or "STUDENT_EVENT" (any case), userId is matched against the
     * event's own id, so at most one row comes back; any other type, including null, matches
     * userId against `event_organizer`. For example, "student_event" with userId "42" returns
     * event 42 only if its end is not yet past. Both branches keep rows whose end is at or after
     * now and sort them by start time, ascending.
     */
    public static RealmResults<Event> getUpcomingEvents(Realm realm, String userType,
                                                        String userId) {
        Log.i("getUpcomingEvents" , "getUpcomingEvents = " + userId);
        // Full timestamp, not just the date, so an event ending later today still counts as
        // upcoming.
        Date currentDate = new Date();
        return (userType != null && (userType.equalsIgnoreCase("EVENT")
                || userType.equalsIgnoreCase("STUDENT_EVENT"))) ?
                realm.where(Event.class).equalTo("id", userId)
                        .greaterThanOrEqualTo("eventEndDate", currentDate)
                        .sort("eventStartDate", Sort.ASCENDING)
                        .findAll() :
                realm.where(Event.class).equalTo("event_organizer", userId)
                        .greaterThanOrEqualTo("eventEndDate", currentDate)
                        .sort("eventStartDate", Sort.ASCENDING)
                        .findAll();
    }

    /**
     * "EVENT" or "AGM" (any case) selects the single-event URL for userId; every other type,
     * including null, selects the organizer's event list URL.
     */
    public static String getEventDownloadURL(Realm realm, String userType, String userId) {
        return (userType != null && (userType.equalsIgnoreCase("EVENT")
                || userType.equalsIgnoreCase("AGM"))) ? API.getEvent(userId) :
                API.getOrganizerEvents(userId);
    }

    /**
     * `findFirst` gives null when no row has this id; the primary key guarantees at most one
     * match.
     */
    public static Event getEventById(String eventId, Realm realm) {
        return realm.where(Event.class)
                .equalTo("id", eventId)
                .findFirst();
    }

    /**
     * Must run inside a Realm write transaction; returns Realm's result for the bulk delete, which
     * is false when nothing was removed.
     */
    public static boolean deleteAllObsoleteEvents(Realm realm) {
        return realm.where(Event.class)
                .equalTo("isObsolete", true)
                .findAll()
                .deleteAllFromRealm();
    }

    /**
     * Unlike `getUpcomingEvents`, no end-date filter is applied, so past events are included,
     * earliest start first.
     */
    public static RealmResults getAllEvents(Realm realm, String userId) {
        return realm.where(Event.class)
                .equalTo("event_organizer", userId)
                .sort("eventStartDate", Sort.ASCENDING)
                .findAll();
    }
}
