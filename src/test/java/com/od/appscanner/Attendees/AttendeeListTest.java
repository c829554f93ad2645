package com.od.appscanner.Attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.od.appscanner.AppTest;
import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.NFC.NFCShowInfoActivity;
import com.od.appscanner.QRCode.QRScanner;
import com.od.appscanner.Utils.Keys;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** J11 attendees by company, J12 attendees by name, J13 choose how to scan. */
public class AttendeeListTest extends AppTest {

    private Activity openList() throws Exception {
        host.start(new Intent(host.app, AttendeeListActivity.class).putExtra(Keys.INTENT_KEY_EVENT_ID, "E100"));
        host.await();
        host.refresh();
        return host.current();
    }

    @Test
    public void attendeesAreSyncedAndGroupedByCompanyAndARowOpensTheAttendee() throws Exception {
        openList();
        assertEquals(8, Attendee.getAttendeeByEvent("E100", realm).size());

        host.click("A - D");
        String shown = host.shownText();
        assertTrue(shown.contains("Alpha Clinic"));
        assertTrue(shown.contains("Delta Pharma"));
        assertFalse(shown.contains("Eagle Medical"));

        host.click("Aisyah Rahman");
        assertEquals(NFCShowInfoActivity.class, host.current().getClass());
        assertTrue(host.shownText().contains("aisyah@example.com"));
    }

    @Test
    public void companyGroupsFollowTheQueryAsWritten() throws Exception {
        realm.beginTransaction();
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X1\",\"name\":\"Kim\",\"company\":\"alpha\",\"event\":\"E100\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X2\",\"name\":\"Lee\",\"company\":\"Beacon\",\"event\":\"E101\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X3\",\"name\":\"Ng\",\"company\":\"Apex\",\"event\":\"E101\"}"));
        realm.createObjectFromJson(Attendee.class, new JSONObject("{\"id\":\"X4\",\"name\":\"Ooi\",\"company\":\"9 Labs\",\"event\":\"E100\"}"));
        realm.commitTransaction();

        ExpandableListAdapter adapter = new ExpandableListAdapter(host.app, new java.util.ArrayList<String>(),
                new HashMap<String, java.util.List<String>>(), "E100", null);

        // (event = E100 AND company starts with A) OR company starts with B, C or D, any case.
        java.util.Set<String> companies = new java.util.HashSet<>();
        for (Attendee attendee : adapter.expand1.getAttendeeRealmResults()) {
            companies.add(attendee.getCompany());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("alpha", "Beacon")), companies);
        for (ExpandableDataSet group : new ExpandableDataSet[]{adapter.expand2, adapter.expand3,
                adapter.expand4, adapter.expand5, adapter.expand6}) {
            assertEquals(0, group.getAttendeeRealmResults().size());
        }
    }

    @Test
    public void toggleListsByNameWithLetterIndexAndSearchesByNamePrefix() throws Exception {
        openList();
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
            assertTrue(index.get(letter) <= i);
            assertTrue(rows.get(index.get(letter)).getName().toUpperCase().startsWith(letter));
        }
        assertTrue(index.keySet().containsAll(java.util.Arrays.asList("A", "B", "C", "D", "F", "G", "H", "I")));

        host.menu("action_search_toggle");
        host.type("search_src_text", "far");
        shown = host.shownText();
        assertTrue(shown.contains("Farah Hassan"));
        assertFalse(shown.contains("Aisyah Rahman"));
        host.type("search_src_text", "zz");
        assertTrue(host.shownText().contains("No attendees available."));
        host.type("search_src_text", "");

        host.backend.table("rsvp_user").getJSONObject(1).put("name", "Benny Tan");
        host.backend.table("rsvp_user").remove(7);
        host.refresh();
        host.await();
        assertEquals(7, Attendee.getAttendeeByEvent("E100", realm).size());
        assertEquals("Benjamin Tan", Attendee.getAttendeeById("R2", realm).getName());

        host.menu("checkable_menu");
        assertEquals(AttendeeListActivity.class, host.current().getClass());
    }

    @Test
    public void floatingButtonOffersQrAndNfcScanning() throws Exception {
        openList();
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
