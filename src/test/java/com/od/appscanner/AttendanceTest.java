package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.od.appscanner.Event.Attendance;
import com.od.appscanner.QRCode.DuplicateQRAttendeesActivity;
import com.od.appscanner.QRCode.QRFailedActivity;
import com.od.appscanner.QRCode.QRInfoBO;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.QRCode.QRShowInfoActivity;
import com.od.appscanner.Utils.Keys;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J6 scan a QR code, J7 mark attendance, J8 re-send unsynced scans, J9 list duplicates. */
public class AttendanceTest extends AppTest {

    @Test
    public void scannedAttendeeIsShownAndMarkedOnTheServer() throws Exception {
        openScannerOfFirstEvent();
        assertEquals(QRScanner.class, host.current().getClass());
        host.scan(QR_FARAH);
        assertEquals(QRShowInfoActivity.class, host.current().getClass());
        assertTrue(host.shownText().contains("MMC12345"));

        host.click("Mark Attendance");
        host.await();

        assertEquals(Keys.STATUS_SUCCESS, onlyAttendance().getStatus());
        assertEquals("E100", onlyAttendance().getEvent());
        assertEquals("5", onlyAttendance().getEventGainedPoints());
        JSONObject mark = serverRow("attendance", "attNricPassport", "850101-14-5678");
        assertEquals("E100", mark.getString("eventId"));
        assertEquals("Attendance marked successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(QRScanner.class, host.current().getClass());
    }

    @Test
    public void textThatIsNotAnAttendeeOpensNothingAndClearsTheLastAttendee() throws Exception {
        openScannerOfFirstEvent();
        host.scan(QR_FARAH);
        host.back();

        host.scan("https://example.com/not-json");
        assertEquals(QRScanner.class, host.current().getClass());
        assertEquals("Farah Hassan", QRInfoBO.INSTANCE.name);

        host.scan("{\"name\":\"Farah Hassan\",\"email\":\"farah@example.com\"}");
        assertEquals(QRScanner.class, host.current().getClass());
        assertEquals("", QRInfoBO.INSTANCE.name);
        assertEquals(false, QRInfoBO.INSTANCE.isValidDataFormat);
    }

    @Test
    public void secondMarkIsStoredAsDuplicateWithTheServersReasonAndListed() throws Exception {
        openScannerOfFirstEvent();
        markAttendance(QR_FARAH);
        markAttendance(QR_FARAH);

        Attendance duplicate = realm.where(Attendance.class).equalTo("status", Keys.STATUS_DUPLICATE).findFirst();
        assertNotNull(duplicate);
        assertTrue(duplicate.getDuplicateMessage().startsWith("Attendance was already marked on"));

        host.back();
        host.menu("nav_duplicate_nfc");
        assertEquals(DuplicateQRAttendeesActivity.class, host.current().getClass());
        String shown = host.shownText();
        assertTrue(shown.contains("Farah Hassan"));
        assertTrue(shown.contains(duplicate.getDuplicateMessage()));
    }

    @Test
    public void refusedOrUnsentMarksAreStoredAsFailed() throws Exception {
        openScannerOfFirstEvent();
        removeServerEvent("E100");
        markAttendance(QR_FARAH);
        assertEquals(Keys.STATUS_FAIL, onlyAttendance().getStatus());

        host.backend.stop();
        markAttendance(QR_FARAH.replace("850101-14-5678", "900202-10-1111"));
        assertEquals(2, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size());
        assertNull(serverRow("attendance", "eventId", "E100"));
    }

    @Test
    public void unsyncedMarksAreResentAndADuplicateAnswerCountsAsSynced() throws Exception {
        openScannerOfFirstEvent();
        markAttendance(QR_FARAH);
        JSONObject event = removeServerEvent("E100");
        markAttendance(QR_FARAH);
        markAttendance(QR_FARAH.replace("850101-14-5678", "900202-10-1111"));
        host.backend.table("events").put(event);
        assertEquals(2, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size());

        host.back();
        host.menu("nav_fail");
        assertEquals(QRFailedActivity.class, host.current().getClass());
        host.menu("mark_all");
        host.await();

        assertEquals(0, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size());
        assertEquals(3, Attendance.getFailAttendees(realm, Keys.STATUS_SUCCESS).size());
        assertNotNull(serverRow("attendance", "attNricPassport", "900202-10-1111"));
        assertTrue(host.shownText().contains(host.app.getString(R.string.failed_item_zero)));
    }
}
