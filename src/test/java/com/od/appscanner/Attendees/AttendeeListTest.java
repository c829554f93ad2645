/*
 * Checks the attendee screens of event E100: the list grouped by company, the list by name with
 * letter headers, fast-scroll index and search, and the floating button's choice of QR or NFC
 * scanning. Opening a list syncs attendees from host.backend's rsvp_user table into Realm. Some
 * tests add rows of event E101 straight into Realm, to show that syncing and grouping keep to one
 * event. The by-name checks read the adapter's data and index directly, as well as the shown text.
 */
package com.od.appscanner.Attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.od.appscanner.AppTest;
import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.NFC.NFCShowInfoActivity;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** Attendees by company, attendees by name, choosing how to scan. */
public class AttendeeListTest extends AppTest {

    private Activity openList() throws Exception {
        // The await lets the sync started by opening finish before the caller reads Realm or the
        // screen.
        host.start(new Intent(host.app, AttendeeListActivity.class).putExtra(Keys.INTENT_KEY_EVENT_ID, "E100"));
        host.await();
        return host.current();
    }

    /** Stores attendees of another event, as its own list would have. */
    private void storeOtherEventsAttendees() throws Exception {
        // The E101 rows give the E100 sync rows of another event that it must leave alone.
        realm.beginTransaction();
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"R9\",\"name\":\"Jason Ong\",\"company\":\"Beacon Care\",\"event\":\"E101\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X5\",\"name\":\"Tan\",\"company\":\"Solace\",\"event\":\"E101\"}"));
        realm.commitTransaction();
    }

    @Test
    public void attendeesAreSyncedAndGroupedByCompanyAndARowOpensTheAttendee() throws Exception {
        storeOtherEventsAttendees();
        openList();
        // The two stored E101 rows must survive the E100 sync.
        assertEquals(8, Attendee.getAttendeeByEvent("E100", realm).size());
        assertEquals(2, Attendee.getAttendeeByEvent("E101", realm).size());

        // The groups are built from the first response, with no pull to refresh.
        host.click("A - D");
        // The A - D group must show only E100 companies starting with A to D, leaving out E
        // companies and the E101 company that starts with B.
        String shown = host.shownText();
        assertTrue(shown.contains("Alpha Clinic"));
        assertTrue(shown.contains("Delta Pharma"));
        assertFalse(shown.contains("Eagle Medical"));
        assertFalse(shown.contains("Beacon Care"));

        host.click("Aisyah Rahman");
        // Clicking a row opens the NFC info screen with that attendee's details, although no tag
        // was read.
        assertEquals(NFCShowInfoActivity.class, host.current().getClass());
        assertTrue(host.shownText().contains("aisyah@example.com"));
    }

    @Test
    public void companyGroupsHoldOnlyTheEventsAttendees() throws Exception {
        // The rows cover the grouping rules: a lower-case A company in E100 belongs, the B and A
        // companies of E101 must not, and a company starting with a digit fits no letter group.
        realm.beginTransaction();
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X1\",\"name\":\"Kim\",\"company\":\"alpha\",\"event\":\"E100\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X2\",\"name\":\"Lee\",\"company\":\"Beacon\",\"event\":\"E101\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X3\",\"name\":\"Ng\",\"company\":\"Apex\",\"event\":\"E101\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X4\",\"name\":\"Ooi\",\"company\":\"9 Labs\",\"event\":\"E100\"}"));
        realm.commitTransaction();

        // The groups are read right after construction, so they are queried from Realm when the
        // adapter is built; the header list and child map are empty and no sync has run.
        ExpandableListAdapter adapter = new ExpandableListAdapter(host.app, new java.util.ArrayList<String>(),
                new HashMap<String, java.util.List<String>>(), "E100", null);

        // event = E100 AND company starts with A, B, C or D, any case.
        assertEquals(1, adapter.expand1.getAttendeeRealmResults().size());
        assertEquals("alpha", adapter.expand1.getAttendeeRealmResults().get(0).getCompany());
        // Every other group stays empty, so the E100 row whose company starts with a digit lands
        // in no group at all.
        for (ExpandableDataSet group : new ExpandableDataSet[]{adapter.expand2, adapter.expand3,
                adapter.expand4, adapter.expand5, adapter.expand6}) {
            assertEquals(0, group.getAttendeeRealmResults().size());
        }

        // A recycled row of an empty group is inflated again as an attendee row.
        View empty = LayoutInflater.from(host.app).inflate(R.layout.empty_layout, null);
        // The convertView comes from empty_layout; the check passes only if an attendee row is
        // returned, with the company shown in the attendeeemail field.
        View row = adapter.getChildView(0, 0, false, empty, null);
        assertEquals("alpha", ((TextView) row.findViewById(R.id.attendeeemail)).getText().toString());
    }

    @Test
    public void toggleListsByNameWithLetterIndexAndSearchesByNamePrefix() throws Exception {
        openList();
        // checkable_menu switches to the by-name activity, which loads again, hence the await.
        host.menu("checkable_menu");
        host.await();
        assertEquals(AttendeeListActivityAlphabetical.class, host.current().getClass());
        AttendeeListActivityAlphabetical byName = (AttendeeListActivityAlphabetical) host.current();
        String shown = host.shownText();
        assertTrue(shown.indexOf("Aisyah Rahman") < shown.indexOf("Benjamin Tan"));
        assertTrue(shown.indexOf("Benjamin Tan") < shown.indexOf("Chong Wei"));
        // Each letter of the fast-scroll index points at the first row whose name starts with it.
        HashMap<String, Integer> index = byName.recyclerAdapter.getMapIndex();
        java.util.List<Attendee> rows = byName.recyclerAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            String letter = rows.get(i).getName().substring(0, 1).toUpperCase();
            // The index is unboxed, so a first letter missing from the index throws
            // NullPointerException; every letter present must be indexed.
            assertTrue(index.get(letter) <= i);
            assertTrue(rows.get(index.get(letter)).getName().toUpperCase().startsWith(letter));
        }
        // The listed letters must all be indexed; letters not listed are not checked.
        assertTrue(index.keySet().containsAll(java.util.Arrays.asList("A", "B", "C", "D", "F", "G", "H", "I")));
        assertHeadersBeforeEachLettersFirstRow(byName);

        host.menu("action_search_toggle");
        // The lower-case "far" must match a capitalised name start, so the search ignores case and
        // matches prefixes only.
        host.type("search_src_text", "far");
        shown = host.shownText();
        assertTrue(shown.contains("Farah Hassan"));
        assertFalse(shown.contains("Aisyah Rahman"));
        // A search with no match shows the empty-list message; the empty text then restores the
        // full list before the refresh.
        host.type("search_src_text", "zz");
        assertTrue(host.shownText().contains("No attendees available."));
        host.type("search_src_text", "");

        storeOtherEventsAttendees();
        // Before the refresh the server renames row 1, drops row 7 and adds R10, while E101 rows
        // sit locally.
        host.backend.table("rsvp_user").getJSONObject(1).put("name", "Benny Tan");
        host.backend.table("rsvp_user").remove(7);
        host.backend.table("rsvp_user").put(new JSONObject("{\"id\":\"R10\",\"name\":\"Kavitha Raj\",\"company\":\"Kin Clinic\",\"event\":\"E100\"}"));
        host.refresh();
        host.await();
        // One row dropped and one added keeps E100 at 8, the E101 rows stay, and R2 must keep its
        // earlier name although the server row at index 1 was renamed.
        assertEquals(8, Attendee.getAttendeeByEvent("E100", realm).size());
        assertEquals(2, Attendee.getAttendeeByEvent("E101", realm).size());
        assertEquals("Benjamin Tan", Attendee.getAttendeeById("R2", realm).getName());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Attendee row : byName.recyclerAdapter.getData()) {
            names.add(row.getName());
        }
        assertTrue(names.contains("Kavitha Raj"));
        assertFalse(names.contains("Ismail Omar"));
        assertHeadersBeforeEachLettersFirstRow(byName);

        host.menu("checkable_menu");
        assertEquals(AttendeeListActivity.class, host.current().getClass());
    }

    /** One header a letter, each right before the first row of its letter, and named after it. */
    private static void assertHeadersBeforeEachLettersFirstRow(AttendeeListActivityAlphabetical byName) {
        java.util.List<Attendee> rows = byName.recyclerAdapter.getData();
        java.util.Set<String> letters = new java.util.HashSet<>();
        int headers = 0;
        for (int i = 0; i < rows.size(); i++) {
            String letter = rows.get(i).getName().substring(0, 1).toUpperCase();
            if (rows.get(i).isHeader()) {
                headers++;
                // A header can never be the last row, or rows.get(i + 1) would throw; it must sit
                // right before a row of the same first letter.
                assertFalse(rows.get(i + 1).isHeader());
                assertEquals(letter, rows.get(i + 1).getName().substring(0, 1).toUpperCase());
            } else {
                // letters.add returns true only the first time a letter is seen, and that must
                // happen exactly when the row before is a header.
                assertTrue(letters.add(letter) == (i > 0 && rows.get(i - 1).isHeader()));
            }
        }
        // One header for each distinct first letter.
        assertEquals(letters.size(), headers);
    }

    @Test
    public void floatingButtonOffersQrAndNfcScanning() throws Exception {
        openList();
        // Back from the QR scanner must return to InputOptionMenu, so the menu stays on the stack
        // beneath the scanner.
        host.click("fab");
        assertEquals(InputOptionMenu.class, host.current().getClass());
        host.click("Scan QR code");
        assertEquals(QRScanner.class, host.current().getClass());
        host.back();
        assertEquals(InputOptionMenu.class, host.current().getClass());
        host.click("Read NFC tag");
        assertEquals(NFCReadActivity.class, host.current().getClass());
    }
}
