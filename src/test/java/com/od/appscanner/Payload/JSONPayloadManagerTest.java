/*
 * Builds request bodies with JSONPayloadManager and reads them back, with no server or screen
 * involved. Two shapes are checked. One is a flat attendance object. The other is an envelope
 * holding operation and table_name, plus data and key arrays of column/value pairs, read through
 * the value helper.
 */
package com.od.appscanner.Payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.od.appscanner.AppTest;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.NFC.NFCWriteData;
import com.od.appscanner.Registration.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Build request bodies. */
public class JSONPayloadManagerTest extends AppTest {
    private final JSONPayloadManager payloads = JSONPayloadManager.getInstance();

    /**
     * Returns the value of the pair whose column matches. optString with a null fallback gives
     * null when the pair has no "value" key, which tells a missing value apart from "". A column
     * that is absent fails the test.
     */
    private static String value(JSONArray pairs, String column) throws Exception {
        for (int i = 0; i < pairs.length(); i++) {
            if (pairs.getJSONObject(i).getString("column").equals(column)) {
                return pairs.getJSONObject(i).optString("value", null);
            }
        }
        throw new AssertionError("no column " + column);
    }

    @Test
    public void attendanceBodiesSendNullsAsEmptyAndLeaveANullStateOut() throws Exception {
        // The Attendance takes fifteen positional arguments. The fourth, "850101", must come out
        // as attNricPassport, and its null fields are expected as "" in the body.
        Attendance attendance = new Attendance("P001", "k1", "E100", "850101", null, null, null, null,
                "farah@example.com", null, "14/03/2040", "09:30:00", null, null, "c0ffee42");
        User user = new User();
        user.setUsername(ORGANISER);

        // With a null state the flat body has no scan_state key; with "Selangor" the state is put
        // in unchanged.
        JSONObject flat = payloads.getAttendanceReqPayloadWithStateRevamp(attendance, null, user);
        assertEquals("850101", flat.getString("attNricPassport"));
        assertEquals("", flat.getString("attName"));
        assertEquals("", flat.getString("session"));
        assertFalse(flat.has("scan_state"));
        assertEquals("Selangor", payloads.getAttendanceReqPayloadWithStateRevamp(attendance, "Selangor", user).getString("scan_state"));

        // The envelope form is a "create" with no key. The null name is sent as "", but the
        // scan_state pair carries no value at all, so value returns null for it.
        JSONObject envelope = payloads.getAttendanceReqPayloadWithState(attendance, null);
        assertEquals("create", envelope.getString("operation"));
        assertFalse(envelope.has("key"));
        assertEquals("", value(envelope.getJSONArray("data"), "name"));
        assertEquals(null, value(envelope.getJSONArray("data"), "scan_state"));
    }

    @Test
    public void scanAndRegistrationBodiesUseTheCreateUpdateEnvelope() throws Exception {
        // Marking a scan is an "update" that sets isScan to "Yes", keyed on the event and user
        // columns.
        JSONObject scan = payloads.getMarkScanPayload("E100", "farah@example.com");
        assertEquals("update", scan.getString("operation"));
        assertEquals("Yes", value(scan.getJSONArray("data"), "isScan"));
        assertEquals("E100", value(scan.getJSONArray("key"), "event"));
        assertEquals("farah@example.com", value(scan.getJSONArray("key"), "user"));

        // Registration creates a row in the users table, and a null contact number is sent as "".
        JSONObject registration = payloads.getRegistrationPayload("Aina", "aina@example.com", "pw", null, "Member");
        assertEquals("users", registration.getString("table_name"));
        assertEquals("", value(registration.getJSONArray("data"), "contact_number"));

        // The batch writings for one NFCWriteData hold exactly three pairs, one of them isScan
        // "Yes".
        JSONArray writings = payloads.getBatchUploadWritings(new NFCWriteData("E100", "aina@example.com"));
        assertEquals("Yes", value(writings, "isScan"));
        assertTrue(writings.length() == 3);
    }
}
