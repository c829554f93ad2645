/*
 * Exercises the login screen through the launcher and the shared login helper. The tests check the
 * activity reached, the User stored in Realm, the error text shown and how many requests the back
 * end handled. They cover a PROVIDER account, an EVENT account, empty fields, a wrong password and
 * a stopped server.
 */
package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.od.appscanner.Event.EventListActivity;
import com.od.appscanner.Login.LoginActivity;
import com.od.appscanner.Registration.User;

import org.junit.Test;

/** Open the app, log in. */
public class LoginTest extends AppTest {

    @Test
    public void launcherOpensLoginWhenNobodyIsLoggedIn() {
        host.launch();
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    @Test
    public void providerLogsInAndIsCachedSoTheNextStartSkipsLogin() throws Exception {
        // After the login, Realm must hold a logged-in User whose loginType is PROVIDER, whose
        // organisation is the provider's "Heart Society" and whose username is the one typed.
        login(ORGANISER, "secret1");

        assertEquals(EventListActivity.class, host.current().getClass());
        User user = User.getLoggedInUser(realm);
        assertEquals("PROVIDER", user.getLoginType());
        assertEquals("Heart Society", user.getOrganization());
        assertEquals(ORGANISER, user.getUsername());

        // A second launch opens EventListActivity instead of LoginActivity, because a logged-in
        // user is already stored.
        host.launch();
        assertEquals(EventListActivity.class, host.current().getClass());
    }

    @Test
    public void eventAccountIsKeptUnderItsUpperCaseName() throws Exception {
        // The username is typed in lower case, yet the stored organisation is "EV300" in upper
        // case. The list then shows that account's own event.
        login("ev300", "agm2040");

        User user = User.getLoggedInUser(realm);
        assertEquals("EVENT", user.getLoginType());
        assertEquals("EV300", user.getOrganization());
        assertTrue(host.shownText().contains("Annual General Meeting 2040"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Email is checked first: with both fields empty, only the email field gets an error. Once
        // the email is typed, the password error appears. handled() staying at 0 shows that
        // neither click reached the back end.
        host.launch();
        host.click("submitbutton");
        assertEquals(host.app.getString(R.string.login_empty_email), ((EditText) host.view("email")).getError().toString());

        host.type("email", ORGANISER);
        host.click("submitbutton");
        assertEquals(host.app.getString(R.string.login_empty_password), ((EditText) host.view("password")).getError().toString());
        assertEquals(0, host.backend.handled());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // With a wrong password the screen stays on LoginActivity, and the server's message is
        // shown unchanged in errorLabel.
        login(ORGANISER, "wrong");

        assertEquals(LoginActivity.class, host.current().getClass());
        assertEquals("Invalid username or password.", ((TextView) host.view("errorLabel")).getText().toString());
    }

    @Test
    public void serverDownShowsTheServerError() throws Exception {
        // With the back end stopped, login shows login_server_error and no logged-in user is left
        // in Realm.
        host.backend.stop();
        login(ORGANISER, "secret1");

        assertEquals(host.app.getString(R.string.login_server_error), ((TextView) host.view("errorLabel")).getText().toString());
        assertEquals(null, User.getLoggedInUser(realm));
    }
}
