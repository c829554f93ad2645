/*
 * Shows no screen of its own. It picks the next activity by whether Realm holds a logged-in user,
 * then finishes, so back does not return here.
 */
package com.od.appscanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.od.appscanner.Event.EventListActivity;
import com.od.appscanner.Login.LoginActivity;
import com.od.appscanner.Registration.User;

import io.realm.Realm;

/**
 * Launcher: a logged-in user goes to the event list, anyone else to the login screen.
 */
public class LandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Realm realm = Realm.getDefaultInstance();
        if (User.getLoggedInUser(realm) != null) {
            startActivity(new Intent(this, EventListActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // The Realm opened only for this check is closed once the check is done; nothing else here
        // uses it.
        realm.close();
        finish();
    }
}
