package com.od.appscanner;

import com.od.appscanner.Event.Attendance;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test's app on a fresh AppHost with the back-end stand-in, and holds the steps that
 * several jobs begin with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ORGANISER = "organiser@heartsociety.example";
    protected static final String QR_FARAH = "{\"IC Number\":\"850101-14-5678\",\"name\":\"Farah Hassan\","
            + "\"Membership Type\":\"Ordinary\",\"email\":\"farah@example.com\",\"Membership Status\":\"Active\","
            + "\"MMC Number\":\"MMC12345\",\"qrHash\":\"c0ffee42\",\"events\":[\"E100\"]}";

    protected AppHost host;
    protected Realm realm;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        realm = Realm.getDefaultInstance();
    }

    @After
    public void stopHost() {
        host.close();
    }

    protected void login(String username, String password) throws Exception {
        host.launch();
        host.type("email", username);
        host.type("password", password);
        host.click("submitbutton");
        host.await();
    }

    /** Logs in as the seed organiser and opens the scanner of the event "Cardiology Update 2040". */
    protected void openScannerOfFirstEvent() throws Exception {
        login(ORGANISER, "secret1");
        host.click("Cardiology Update 2040");
    }

    /** On the open scanner: the camera reads this QR text and the user marks the attendance. */
    protected void markAttendance(String qrText) throws Exception {
        host.scan(qrText);
        host.click("Mark Attendance");
        host.await();
    }

    protected Attendance onlyAttendance() {
        return realm.where(Attendance.class).findFirst();
    }

    /** The server's row of a table whose column holds the value, or null. */
    protected JSONObject serverRow(String table, String column, String value) throws Exception {
        JSONArray rows = host.backend.table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(column).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Takes an event off the server's list, so that marks for it are refused. */
    protected JSONObject removeServerEvent(String id) throws Exception {
        JSONArray events = host.backend.table("events");
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("id").equals(id)) {
                return (JSONObject) events.remove(i);
            }
        }
        return null;
    }
}
