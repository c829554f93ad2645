/*
 * Logs in as the organiser and then checks both the events kept in Realm and what the event
 * screens show. The tests cover the upcoming list, the binding of one reused card to two different
 * events, the drawer's counts of Attendance rows by status, the toolbar refresh, and the
 * all-events screen. Each test starts from login(ORGANISER, "secret1"). Every server change is
 * awaited through host.await before anything is asserted.
 */
package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.od.appscanner.Event.AllEventsActivity;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.Event.Event;
import com.od.appscanner.Event.EventListAdapter;
import com.od.appscanner.Event.EventListViewHolder;
import com.od.appscanner.Event.EventSubCatBO;

import org.junit.Test;

/** List upcoming events, list all events. */
public class EventListTest extends AppTest {

    @Test
    public void upcomingEventsOfTheOrganisationAreStoredAndShown() throws Exception {
        login(ORGANISER, "secret1");

        // Realm holds three events after login, yet "Hypertension Forum 2020" must be missing from
        // the shown text. The all-events test shows it, so the upcoming list leaves at least that
        // stored event out.
        assertEquals(3, realm.where(Event.class).findAll().size());
        assertEquals(3, realm.where(EventSubCatBO.class).findAll().size());
        String shown = host.shownText();
        assertTrue(shown.contains("Cardiology Update 2040"));
        assertTrue(shown.contains("14 Mar 2040 at 09:00"));
        assertTrue(shown.contains("Heart Failure Workshop"));
        assertFalse(shown.contains("Hypertension Forum 2020"));
    }

    @Test
    public void aRecycledCardShowsOnlyItsOwnEventsTimesAndPicture() throws Exception {
        login(ORGANISER, "secret1");
        RecyclerView list = host.current().findViewById(R.id.my_recycler_view);
        EventListAdapter adapter = (EventListAdapter) list.getAdapter();
        // The adapter's row order is not fixed here, so E100's row is found by id. withPicture is
        // 0 when E100 comes first and 1 otherwise, and 1 - withPicture picks the other of the
        // first two rows. At least two rows are needed.
        int withPicture = adapter.getData().get(0).getId().equals("E100") ? 0 : 1;
        // The setters on the adapter's rows run between beginTransaction and commitTransaction, as
        // Realm requires for changes to managed objects.
        realm.beginTransaction();
        adapter.getData().get(withPicture).setEvent_image("https://example.com/cardiology.png");
        adapter.getData().get(1 - withPicture).setEvent_end_date("2041-06-21");
        realm.commitTransaction();

        // A single view holder is bound to the other row, then to E100, then to the other row
        // again. Any view state that one bind sets and the next bind does not reset would show up
        // in the assertions.
        EventListViewHolder card = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(card, 1 - withPicture);
        // The end date written above is in yyyy-MM-dd form, which UtilTest shows
        // changeDateFormatPurchase refusing. For that row the card's end time is expected to be
        // hidden.
        assertEquals(View.GONE, card.eventEndTime.getVisibility());
        adapter.onBindViewHolder(card, withPicture);
        assertEquals(View.VISIBLE, card.eventEndTime.getVisibility());
        // E100's end time reads as day, short month and year, then " at " and the time, for
        // example "14 Mar 2040 at 17:00".
        assertEquals("14 Mar 2040 at 17:00", card.eventEndTime.getText().toString());
        assertTrue(card.imageView.getController().toString().contains("cardiology.png"));

        // Binding the other row again must hide the end time once more and drop E100's picture URL
        // from the image controller. The adapter therefore has to set both views on every bind,
        // not only when a value is present.
        adapter.onBindViewHolder(card, 1 - withPicture);
        assertEquals("20 Jun 2041 at 14:00", card.eventStartTime.getText().toString());
        assertEquals(View.GONE, card.eventEndTime.getVisibility());
        assertFalse(card.imageView.getController().toString().contains("cardiology.png"));
    }

    @Test
    public void drawerCountsUnsyncedAndDuplicateScans() throws Exception {
        login(ORGANISER, "secret1");
        realm.beginTransaction();
        // Two "fail" rows and one "duplicate" row are committed before the drawer opens. They must
        // appear as the counts 2 and 1 in the two menu titles.
        realm.createObject(Attendance.class, "a1").setStatus("fail");
        realm.createObject(Attendance.class, "a2").setStatus("fail");
        realm.createObject(Attendance.class, "a3").setStatus("duplicate");
        realm.commitTransaction();

        host.openDrawer();
        NavigationView navigation = host.current().findViewById(R.id.nav_view);
        assertEquals("Unsynced Attendees (2)", navigation.getMenu().findItem(R.id.nav_fail).getTitle().toString());
        assertEquals("Duplicate Attendees (1)", navigation.getMenu().findItem(R.id.nav_duplicate_nfc).getTitle().toString());
    }

    @Test
    public void refreshActionIsOnTheToolbarAndRefetchesKeepingKnownEventsOnly() throws Exception {
        login(ORGANISER, "secret1");
        // The refresh item is the toolbar menu item with id action_search, and its action view
        // must be on screen.
        MenuItem refresh = ((Toolbar) host.current().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(refresh.getActionView().isShown());

        // E101 is removed on the server before the refresh. Afterwards E100 stays in Realm, E101
        // is gone and "Heart Failure Workshop" no longer shows, so the refresh drops local events
        // that the server did not return.
        removeServerEvent("E101");
        host.menu("action_search");
        host.await();

        assertNotNull(Event.getEventById("E100", realm));
        assertNull(Event.getEventById("E101", realm));
        assertFalse(host.shownText().contains("Heart Failure Workshop"));
    }

    @Test
    public void allEventsIncludePastOnes() throws Exception {
        login(ORGANISER, "secret1");
        // The drawer item nav_all_events must open AllEventsActivity, titled "All Events". It
        // lists "Hypertension Forum 2020", which the upcoming list leaves out, alongside the
        // organiser's other events.
        host.menu("nav_all_events");
        host.await();

        assertEquals(AllEventsActivity.class, host.current().getClass());
        String shown = host.shownText();
        assertTrue(shown.contains("All Events"));
        assertTrue(shown.contains("Hypertension Forum 2020"));
        assertTrue(shown.contains("Heart Failure Workshop"));
    }
}
