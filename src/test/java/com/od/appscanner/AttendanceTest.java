/*
 * Drives the scanner flows on the AppHost set up by AppTest. Most tests log in as the organiser,
 * open an event's scanner, feed it QR text and clicks, and then check both the local Realm
 * Attendance rows and the tables held by host.backend. Server refusals come from taking the event
 * off the server's list or stopping host.backend; putting the event back later lets re-sending
 * succeed. Two helpers reach past the screens: cameraOpen reads the scanner's camera through
 * reflection, and storeAttendance writes Attendance rows straight into Realm so that list screens
 * can be checked without scanning.
 */
package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.od.appscanner.Attendees.AttendeeFailedListViewHolder;
import com.od.appscanner.Attendees.InputOptionMenu;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.QRCode.DuplicateQRAttendeesActivity;
import com.od.appscanner.QRCode.QRFailedAdapter;
import com.od.appscanner.QRCode.QRFailedActivity;
import com.od.appscanner.QRCode.QRInfoBO;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.QRCode.QRShowInfoActivity;
import com.od.appscanner.Utils.Keys;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;

import io.realm.RealmResults;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Scan a QR code, mark attendance, re-send unsynced scans, list duplicates. */
public class AttendanceTest extends AppTest {

    /** The open scanner holds a camera that is not released (opened on the camera's own thread). */
    private boolean cameraOpen() throws Exception {
        // The camera wrapper is a private field of the library's BarcodeScannerView, and the
        // scanner view is a private field of QRScanner, so both are opened by reflection and
        // chained.
        Field view = QRScanner.class.getDeclaredField("mScannerView");
        view.setAccessible(true);
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        // Polls up to 200 times, 10 ms apart (about two seconds), because the camera is opened on
        // its own thread; idling the main looper each round lets posted callbacks run before the
        // field is read.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The current activity must be a QRScanner, since Field.get on an object of another
            // class throws IllegalArgumentException.
            CameraWrapper camera = (CameraWrapper) wrapper.get(view.get(host.current()));
            if (camera != null) {
                // A wrapper whose camera is released counts as closed, and this returns at once
                // without waiting for a newer wrapper.
                return !shadowOf(camera.mCamera).isReleased();
            }
            Thread.sleep(10);
        }
        // No wrapper after all rounds means the camera was never opened.
        return false;
    }

    /**
     * Each call commits its own transaction, and the key is passed to createObject as the primary
     * key, so each call needs a key that is not yet stored.
     */
    private Attendance storeAttendance(String key, String name, String icNumber, String eventId, String status) {
        realm.beginTransaction();
        Attendance attendance = realm.createObject(Attendance.class, key);
        attendance.setName(name);
        attendance.setIcNumber(icNumber);
        attendance.setEvent(eventId);
        attendance.setStatus(status);
        realm.commitTransaction();
        return attendance;
    }

    @Test
    public void scannedAttendeeIsShownAndMarkedOnTheServer() throws Exception {
        // After the mark, the local row must be a success for E100, the server must hold a row
        // found by the scanned IC number, and the app must be back on the scanner.
        openScannerOfFirstEvent();
        assertEquals(QRScanner.class, host.current().getClass());
        host.scan(QR_FARAH);
        assertEquals(QRShowInfoActivity.class, host.current().getClass());
        assertTrue(host.shownText().contains("MMC12345"));

        host.click("Mark Attendance");
        host.await();

        assertEquals(Keys.STATUS_SUCCESS, onlyAttendance().getStatus());
        assertEquals("E100", onlyAttendance().getEvent());
        // The QR text carries no points, so the expected "5" can only come from host.backend's
        // answer; it is compared as text.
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

        // Text that is not JSON is rejected before the shared QRInfoBO holder is touched, so the
        // holder still has the previous scan's name and the camera stays open for the next scan.
        host.scan("https://example.com/not-json");
        assertEquals(QRScanner.class, host.current().getClass());
        assertEquals("Farah Hassan", QRInfoBO.INSTANCE.name);
        assertEquals(host.app.getString(R.string.qr_invalid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(cameraOpen());

        // Resetting the toasts means the next check cannot pass on the toast left by the scan
        // above.
        ShadowToast.reset();
        // JSON that parses but lacks the attendee fields is rejected too, yet only after the
        // holder was cleared: name becomes empty and isValidDataFormat false.
        host.scan("{\"name\":\"Farah Hassan\",\"email\":\"farah@example.com\"}");
        assertEquals(QRScanner.class, host.current().getClass());
        assertEquals("", QRInfoBO.INSTANCE.name);
        assertEquals(false, QRInfoBO.INSTANCE.isValidDataFormat);
        assertEquals(host.app.getString(R.string.qr_invalid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(cameraOpen());
    }

    @Test
    public void theCameraReleasedOnPauseIsOpenedAgainOnResume() throws Exception {
        // Starting another activity pauses the scanner, and going back resumes it; cameraOpen must
        // find an unreleased camera both before and after.
        openScannerOfFirstEvent();
        assertTrue(cameraOpen());
        host.start(new Intent(host.app, InputOptionMenu.class));
        host.back();
        assertEquals(QRScanner.class, host.current().getClass());
        assertTrue(cameraOpen());
    }

    @Test
    public void secondMarkIsStoredAsDuplicateWithTheServersReasonAndListed() throws Exception {
        // The second mark of the same QR for the same event gets a repeat answer from the server,
        // and the app keeps that answer's text as duplicateMessage, which the duplicates list must
        // show.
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
    public void aDuplicateStoredWhileTheEmptyListIsOpenIsShown() throws Exception {
        // The list opens empty with its recycler hidden; a row stored afterwards must make it
        // visible and hide the error layout, so the screen has to react to Realm changes, and
        // settle lets that change run.
        login(ORGANISER, "secret1");
        host.menu("nav_duplicate_nfc");
        assertEquals(View.GONE, host.view("my_recycler_view").getVisibility());

        storeAttendance("d1", "Farah Hassan", "850101-14-5678", "E100", Keys.STATUS_DUPLICATE);
        host.settle();
        assertEquals(View.VISIBLE, host.view("my_recycler_view").getVisibility());
        assertEquals(View.GONE, host.view("errorlayout").getVisibility());
        assertTrue(host.shownText().contains("Farah Hassan"));
    }

    @Test
    public void aRecycledRowShowsNoICNumberOfTheRowBefore() {
        // One holder is bound first to a row with an IC number and then to a row whose IC number
        // is null, so the second bind must clear the field rather than keep the first row's text.
        storeAttendance("f1", "Farah Hassan", "850101-14-5678", "E100", Keys.STATUS_FAIL);
        storeAttendance("f2", "Gopal Nair", null, "E100", Keys.STATUS_FAIL);
        @SuppressWarnings("unchecked")
        QRFailedAdapter adapter = new QRFailedAdapter(host.app,
                (RealmResults<Attendance>) Attendance.getFailAttendees(realm, Keys.STATUS_FAIL));
        // The cast shows that view type 1 yields the failed-row holder.
        AttendeeFailedListViewHolder holder = (AttendeeFailedListViewHolder) adapter.onCreateViewHolder(new FrameLayout(host.app), 1);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.attendeeIC.getText().toString());
    }

    @Test
    public void refusedOrUnsentMarksAreStoredAsFailed() throws Exception {
        // Two ways to fail: first the server refuses because E100 is off its list, then
        // host.backend is stopped so nothing can be sent; each leaves a FAIL row, and a second IC
        // number keeps the two rows apart.
        openScannerOfFirstEvent();
        removeServerEvent("E100");
        markAttendance(QR_FARAH);
        assertEquals(Keys.STATUS_FAIL, onlyAttendance().getStatus());

        host.backend.stop();
        markAttendance(QR_FARAH.replace("850101-14-5678", "900202-10-1111"));
        assertEquals(2, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size());
        // Neither mark may have reached the server's attendance table.
        assertNull(serverRow("attendance", "eventId", "E100"));
    }

    @Test
    public void unsyncedMarksAreResentAndADuplicateAnswerCountsAsSynced() throws Exception {
        // The setup leaves one success and two fails: a repeat of the first attendee and a new IC
        // number. Once the event is back, mark_all resends both, and the repeat's duplicate answer
        // still moves it to SUCCESS, giving 3 SUCCESS and 0 FAIL.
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
        // With no failed rows left, the screen shows the zero-items text.
        assertTrue(host.shownText().contains(host.app.getString(R.string.failed_item_zero)));
    }

    @Test
    public void markAllListsTheMarksThatStillFailed() throws Exception {
        // The stored row's event E999 is not on the server's event list, so its resend is refused
        // and it stays FAIL, while the scanned attendee's resend succeeds; the list is then
        // rebuilt from what still failed.
        openScannerOfFirstEvent();
        JSONObject event = removeServerEvent("E100");
        markAttendance(QR_FARAH);
        host.backend.table("events").put(event);
        storeAttendance("g1", "Ghost Visitor", "700101-01-0001", "E999", Keys.STATUS_FAIL);

        host.back();
        host.menu("nav_fail");
        assertTrue(host.shownText().contains("Farah Hassan"));
        host.menu("mark_all");
        host.await();

        assertEquals(1, Attendance.getFailAttendees(realm, Keys.STATUS_FAIL).size());
        String shown = host.shownText();
        assertTrue(shown.contains("Ghost Visitor"));
        assertFalse(shown.contains("Farah Hassan"));
    }
}
