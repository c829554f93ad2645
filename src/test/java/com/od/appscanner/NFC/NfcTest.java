/*
 * Opens the NFC reader after an organiser login and feeds it tags through host.nfc. The tests
 * check which screen opens, what NFCInfoBo.INSTANCE holds, and the isScan value on the server's
 * rsvp_user rows and in Realm after verifying. Tag text is five colon-separated fields, as in the
 * first test. A tag with three fields stays on the reader, and a tag with null text still opens
 * the info screen with only a caution and the tag id.
 */
package com.od.appscanner.NFC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.od.appscanner.AppTest;
import com.od.appscanner.Attendees.Attendee;
import com.od.appscanner.Attendees.AttendeeListActivity;
import com.od.appscanner.HRDFApplication;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Read an NFC tag, see and verify an attendee. */
public class NfcTest extends AppTest {

    /**
     * Logs in, then starts NFCReadActivity. Tests that need attendees open AttendeeListActivity
     * for E100 before calling this.
     */
    private void openReader() throws Exception {
        login(ORGANISER, "secret1");
        host.start(new Intent(host.app, NFCReadActivity.class));
    }

    @Test
    public void tagTextOpensTheAttendeeAndVerifyingMarksTheRsvpScanned() throws Exception {
        // The E100 attendee list is opened and awaited before the reader starts; the verify step
        // later reads R5 from Realm.
        host.start(new Intent(host.app, AttendeeListActivity.class).putExtra(Keys.INTENT_KEY_EVENT_ID, "E100"));
        host.await();
        openReader();
        host.nfc("Farah Hassan:farah@example.com:Medic Plus:Doctor:E100");

        assertEquals(NFCShowInfoActivity.class, host.current().getClass());
        String shown = host.shownText();
        assertTrue(shown.contains("Farah Hassan"));
        assertTrue(shown.contains("Medic Plus"));
        // For readable tag text the "cuation" view stays GONE.
        assertEquals(View.GONE, host.view("cuation").getVisibility());

        // Verifying sets isScan to "Yes" on server row R5 and on the Realm attendee R5, and shows
        // the toast "Attendee verified.".
        host.click("verifybutton");
        host.await();
        assertEquals("Yes", serverRow("rsvp_user", "id", "R5").getString("isScan"));
        assertEquals("Yes", Attendee.getAttendeeById("R5", realm).getIsScan());
        assertEquals("Attendee verified.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attendeeFromTheListIsVerifiedAndAnUnknownRowShowsTheServersMessage() throws Exception {
        host.start(new Intent(host.app, AttendeeListActivity.class).putExtra(Keys.INTENT_KEY_EVENT_ID, "E100"));
        host.await();
        // Passing "R6" under INTENT_KEY_FROM_LIST opens the info screen for that attendee without
        // any tag.
        host.start(new Intent(host.app, NFCShowInfoActivity.class).putExtra(Keys.INTENT_KEY_FROM_LIST, "R6"));
        assertTrue(host.shownText().contains("gopal@example.com"));
        host.click("verifybutton");
        host.await();
        assertEquals("Yes", serverRow("rsvp_user", "id", "R6").getString("isScan"));

        // After the sixth rsvp_user row is removed on the server, the second verify updates
        // nothing. The server's "No record matches the key." appears as a toast.
        host.backend.table("rsvp_user").remove(5);
        host.click("verifybutton");
        host.await();
        assertEquals("No record matches the key.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagWithoutNdefShowsTheCautionAndNothingToVerify() throws Exception {
        openReader();
        // With null tag text the info screen still opens. It shows the caution, hides the verify
        // button, and keeps the tag id "041AB27F" in NFCInfoBo.
        host.nfc(null);

        assertEquals(NFCShowInfoActivity.class, host.current().getClass());
        assertEquals(View.VISIBLE, host.view("cuation").getVisibility());
        assertEquals(View.GONE, host.view("verifybutton").getVisibility());
        assertEquals("041AB27F", NFCInfoBo.INSTANCE.tagId);
    }

    @Test
    public void tagTextWithTooFewFieldsOpensNothing() throws Exception {
        openReader();
        // Three fields are too few: the reader stays open, userName is "Unknown" and
        // isValidDataFormat is false.
        host.nfc("Farah Hassan:farah@example.com:Medic Plus");

        assertEquals(NFCReadActivity.class, host.current().getClass());
        assertEquals("Unknown", NFCInfoBo.INSTANCE.userName);
        assertFalse(NFCInfoBo.INSTANCE.isValidDataFormat);
    }

    @Test
    public void nfcSwitchedOffAsksToTurnItOn() throws Exception {
        // NFC is switched off on the shadow adapter before the reader opens. The dialog's cancel
        // button, labelled with onboarding_location_enablegpscancelbutton, must leave
        // NFCReadActivity.
        shadowOf(HRDFApplication.mNfcAdapter).setEnabled(false);
        openReader();

        assertTrue(host.screen().contains(host.app.getString(R.string.nfc_message_nfc_disabled)));
        host.click(host.app.getString(R.string.onboarding_location_enablegpscancelbutton));
        assertFalse(host.current() instanceof NFCReadActivity);
    }
}
