/*
 * Fills the registration form through host.type, clicks Register and checks the server's users
 * table, the User rows in Realm, and the dialog and result that end the screen. One test stores a
 * user whose email contains the new email and checks that user is untouched. Another test changes
 * one field at a time from a valid form, expects that field's own error each time, and expects no
 * request and no stored user.
 */
package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.od.appscanner.Registration.RegistrationActivity;
import com.od.appscanner.Registration.User;

import org.json.JSONObject;
import org.junit.Test;

/** Register. */
public class RegistrationTest extends AppTest {

    /**
     * Starts RegistrationActivity and returns it, so that its result code and finishing state can
     * be read later.
     */
    private Activity open() {
        return host.start(new Intent(host.app, RegistrationActivity.class));
    }

    /**
     * Types every field by view name, the user type going into the view named spinnerbooth.
     * Calling it again overwrites all five fields.
     */
    private void fill(String name, String email, String password, String contact, String userType) {
        host.type("name", name);
        host.type("email", email);
        host.type("password", password);
        host.type("contact", contact);
        host.type("spinnerbooth", userType);
    }

    @Test
    public void validFormIsSentAndEndsInTheCongratulationsDialog() throws Exception {
        Activity activity = open();
        fill("Nurul Aina", "nurul@example.com", "pass123", "0129876543", "Member");
        host.click("Register");
        host.await();

        // The new row is found on the server by email, and its name and user_type must match what
        // was typed.
        JSONObject row = serverRow("users", "email", "nurul@example.com");
        assertNotNull(row);
        assertEquals("Nurul Aina", row.getString("name"));
        assertEquals("Member", row.getString("user_type"));
        // Registering also stores the user in Realm as logged in.
        assertTrue(User.getInstance(realm, "nurul@example.com").isLoggedIn());

        assertTrue(host.screen().contains(host.app.getString(R.string.reg_registered_message)));
        // Clicking Done in the congratulations dialog finishes the activity with RESULT_OK.
        host.click("Done");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredUserWhoseEmailContainsTheNewOneIsLeftAlone() throws Exception {
        realm.beginTransaction();
        User stored = User.getNewInstance(realm, "P001");
        stored.setEmail("anna.nurul@example.com");
        stored.setPassword("old");
        realm.commitTransaction();

        open();
        fill("Nurul Aina", "nurul@example.com", "pass123", "0129876543", "Member");
        host.click("Register");
        host.await();

        assertEquals("anna.nurul@example.com", stored.getEmail());
        assertEquals("old", stored.getPassword());
        assertFalse(stored.isLoggedIn());
        assertTrue(User.getInstance(realm, "nurul@example.com").isLoggedIn());
    }

    @Test
    public void eachMissingOrWrongFieldIsNamedAndNothingIsSent() throws Exception {
        open();
        // Each fill changes one field of a valid form: an empty name, an email without "@", an
        // empty password, an empty contact, and a user type left at "Choose user type".
        fill("", "nurul@example.com", "pass123", "0129876543", "Member");
        host.click("Register");
        assertEquals(host.app.getString(R.string.reg_empty_name), ((EditText) host.view("name")).getError().toString());

        fill("Nurul Aina", "nurul.example.com", "pass123", "0129876543", "Member");
        host.click("Register");
        assertEquals(host.app.getString(R.string.login_invalid_email), ((EditText) host.view("email")).getError().toString());

        fill("Nurul Aina", "nurul@example.com", "", "0129876543", "Member");
        host.click("Register");
        assertEquals(host.app.getString(R.string.login_empty_password), ((EditText) host.view("password")).getError().toString());

        fill("Nurul Aina", "nurul@example.com", "pass123", "", "Member");
        host.click("Register");
        assertEquals(host.app.getString(R.string.reg_empty_contact_number), ((EditText) host.view("contact")).getError().toString());

        fill("Nurul Aina", "nurul@example.com", "pass123", "0129876543", "Choose user type");
        host.click("Register");
        // A missing user type is reported in errorLabel rather than on a field.
        assertEquals(host.app.getString(R.string.reg_empty_user_type), ((TextView) host.view("errorLabel")).getText().toString());

        // Waiting before reading handled() lets any started request finish, so 0 handled and 0
        // User rows show that the failed checks sent and stored nothing.
        host.await();
        assertEquals(0, host.backend.handled());
        assertEquals(0, realm.where(User.class).findAll().size());
    }
}
