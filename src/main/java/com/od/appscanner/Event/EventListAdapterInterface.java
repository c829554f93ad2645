/*
 * Callbacks the host screen implements; the event list adapter calls only `gotoNFCOPActivity`.
 */
package com.od.appscanner.Event;

public interface EventListAdapterInterface {
    void showImage(String url);

    void gotoAttendeeListActivity(String eventId);

    void gotoAttendeeDetailActivity(String attendeeId);

    void gotoNFCOPActivity(String eventId, String from);
}
