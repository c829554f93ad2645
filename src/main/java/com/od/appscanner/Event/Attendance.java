/*
 * Defines the Realm-stored record of one attendance entry. It holds who attended, which event and
 * booth, membership details, points and the scan's QR hash, all stored as strings. The two static
 * helpers query stored records by status, or by user, event and booth together.
 */
package com.od.appscanner.Event;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class Attendance extends RealmObject {

    /**
     * key is the Realm primary key, so each stored Attendance must have a distinct key.
     */
    @PrimaryKey
    String key;
    /**
     * These package-private fields can be reached from outside this package only through the
     * accessors, while the fields below are public.
     */
    String user;
    String event;
    String booth;
    String status;
    String type;
    /**
     * isScan and the point fields are stored as text, so callers compare or parse strings rather
     * than using booleans or numbers.
     */
    String isScan;
    String company;
    String designation;
    public String membershipType;
    public String membershipStatus;
    public String MMCNumber;
    public String duplicateMessage;

    public String eventCatID;
    public String eventCatSubID;
    public String eventGainedPoints;
    public String eventTotalPoints;

    public String qrHash;
    public String providerID;
    public String name;
    public String email;
    public String phoneNumber;
    public String icNumber;
    public String attendanceDate;
    public String attendanceTime;

    public String getQrHash() {
        return qrHash;
    }

    public void setQrHash(String qrHash) {
        this.qrHash = qrHash;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEventCatID() {
        return eventCatID;
    }

    public void setEventCatID(String eventCatID) {
        this.eventCatID = eventCatID;
    }

    public String getEventCatSubID() {
        return eventCatSubID;
    }

    public void setEventCatSubID(String eventCatSubID) {
        this.eventCatSubID = eventCatSubID;
    }

    public String getEventGainedPoints() {
        return eventGainedPoints;
    }

    public void setEventGainedPoints(String eventGainedPoints) {
        this.eventGainedPoints = eventGainedPoints;
    }

    public String getEventTotalPoints() {
        return eventTotalPoints;
    }

    public void setEventTotalPoints(String eventTotalPoints) {
        this.eventTotalPoints = eventTotalPoints;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcNumber() {
        return icNumber;
    }

    public void setIcNumber(String icNumber) {
        this.icNumber = icNumber;
    }

    public String getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(String membershipType) {
        this.membershipType = membershipType;
    }

    public String getMembershipStatus() {
        return membershipStatus;
    }

    public void setMembershipStatus(String membershipStatus) {
        this.membershipStatus = membershipStatus;
    }

    public String getMMCNumber() {
        return MMCNumber;
    }

    public void setMMCNumber(String MMCNumber) {
        this.MMCNumber = MMCNumber;
    }

    public String getIsScan() {
        return isScan;
    }

    public void setIsScan(String isScan) {
        this.isScan = isScan;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDuplicateMessage() {
        return duplicateMessage;
    }

    public void setDuplicateMessage(String duplicateMessage) {
        this.duplicateMessage = duplicateMessage;
    }

    /**
     * Realm needs a no-argument constructor to build objects it reads. user starts as "", not
     * null, so a query with equalTo("user", "") matches objects where setUser was never called.
     */
    public Attendance() {
        user = "";
    }

    /**
     * This constructor also sets user to "". It never sets booth, status, type, isScan, company,
     * designation, the membership fields or duplicateMessage, so those stay null until their
     * setters run.
     */
    public Attendance(String providerID, String key, String event, String icNumber, String eventCatID, String eventCatSubID, String eventGainedPoints, String eventTotalPoints, String email, String name, String attendanceDate, String attendanceTime, String MMCNumber, String phoneNumber, String qrHashCode) {
        user = "";
        this.providerID = providerID;
        this.key = key;
        this.event = event;
        this.icNumber = icNumber;
        this.eventCatID = eventCatID;
        this.eventCatSubID = eventCatSubID;
        this.eventGainedPoints = eventGainedPoints;
        this.eventTotalPoints = eventTotalPoints;

        this.email = email;
        this.name = name;

        this.attendanceDate = attendanceDate;
        this.attendanceTime = attendanceTime;

        this.phoneNumber = phoneNumber;
        this.MMCNumber = MMCNumber;
        // The qrHashCode parameter is stored in the qrHash field.
        this.qrHash = qrHashCode;
    }

    /**
     * The result holds every Attendance whose status equals the given value, for example all with
     * status "x" when "x" is passed. The field names in these queries are plain strings, so
     * renaming a field breaks them only at runtime.
     */
    public static RealmResults getFailAttendees(Realm realm, String status) {
        // findAll returns an empty result, not null, when nothing matches.
        return realm.where(Attendance.class).equalTo("status", status).findAll();
    }

    /**
     * The three equalTo conditions are joined by AND, so user, event and booth must all match. A
     * record built by the long constructor has a null booth and is not found with a non-null
     * boothId.
     */
    public static Attendance getAttendees(Realm realm, String userId, String eventId, String boothId) {
        // findFirst returns null when no row matches.
        return realm.where(Attendance.class).equalTo("user", userId).equalTo("event", eventId).equalTo("booth", boothId).findFirst();
    }
}
