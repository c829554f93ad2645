package com.od.appscanner.NFC;

/**
 * An RSVP scan written from an NFC tag: the event and the attendee's user.
 */
public class NFCWriteData {
    String event;
    String user;

    public NFCWriteData(String event, String user) {
        this.event = event;
        this.user = user;
    }

    public String getEvent() {
        return event;
    }

    public String getUser() {
        return user;
    }
}
