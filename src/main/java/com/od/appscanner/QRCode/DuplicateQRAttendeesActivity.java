/*
 * Screen listing attendance records whose status is duplicate, reusing QRFailedActivity's layout,
 * adapter and messages but swapping in its own list setup. populateAttendeeList queries Realm for
 * duplicates, fills the list, shows an error-coloured message when there are none, and registers a
 * change listener that switches between the list and that message as records appear or go.
 */
package com.od.appscanner.QRCode;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.od.appscanner.Animations.FeedContextMenuManager;
import com.od.appscanner.Event.Attendance;
import com.od.appscanner.R;
import com.od.appscanner.Utils.Keys;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class DuplicateQRAttendeesActivity extends QRFailedActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void populateAttendeeList()
    {
        RecyclerView attendeeRecyclerView = findViewById(R.id.my_recycler_view);

        // Set LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(DuplicateQRAttendeesActivity.this)
        {
            // LinearLayoutManager lays out 300 extra pixels beyond the visible area, so rows are
            // built before they scroll into view.
            protected int getExtraLayoutSpace(RecyclerView.State state)
            {
                return 300;
            }
        };

        attendeeRecyclerView.setLayoutManager(layoutManager);

        showListView();

        // Instantiate with Realm results
        recyclerAdapter = new QRFailedAdapter1(DuplicateQRAttendeesActivity.this, Attendance.getFailAttendees(realm, Keys.STATUS_DUPLICATE));
        attendeeRecyclerView.setAdapter(recyclerAdapter);

        qr_failed = Attendance.getFailAttendees(realm, Keys.STATUS_DUPLICATE);

        Log.i("Attendee", " RealmResults =" + qr_failed.size());

        // The state is set once here, so the screen is correct before any change notice from Realm
        // arrives.
        if (qr_failed.size() == 0)
        {
            hideListView();
            showInfoMessage(ContextCompat.getColor(DuplicateQRAttendeesActivity.this, R.color.colorError), R.string.duplicate_item_zero, false);
        } else
        {
            hideErrorMessage();
        }
        // Scroll listener
        attendeeRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy)
            {
                // Each scroll delta is forwarded to the shared FeedContextMenuManager.
                FeedContextMenuManager.getInstance().onScrolled(rv, dx, dy);
            }
        });

        // Listener for when data change


        qr_failed.addChangeListener(new RealmChangeListener<RealmResults>()
        {
            @Override
            public void onChange(RealmResults element)
            {
                // The message and the list are toggled together as duplicates come and go.
                if (element.size() < 1)
                {
                    hideListView();
                    showInfoMessage(ContextCompat.getColor(DuplicateQRAttendeesActivity.this, R.color.colorError), R.string.duplicate_item_zero, false);
                } else
                {
                    showListView();
                    hideErrorMessage();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating anything and without calling super, so this screen's
        // options menu is empty.
        return true;
    }


}
