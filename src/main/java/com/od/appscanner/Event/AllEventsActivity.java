/*
 * Reuses EventListActivity's event list screen and supplies every event of the signed-in user's
 * organization as its data. It sets the title, turns the toolbar's up arrow into a close action,
 * and overrides gotoQRCodeActivity with an empty body.
 */
package com.od.appscanner.Event;

import android.os.Bundle;
import android.view.View;

import io.realm.RealmResults;

public class AllEventsActivity extends EventListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activityTitle.setText("All Events");
        // The navigation arrow finishes this activity and returns to whichever screen is below it
        // on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public RealmResults getRealmResults() {
        return Event.getAllEvents(realm, user.getOrganization());
    }

    @Override
    public void gotoQRCodeActivity(String myEventId) {
    }
}
