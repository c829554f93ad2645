/*
 * Checks that logging out, from the event list drawer or from the NFC reader screen, returns to
 * LoginActivity and leaves no logged-in user.
 */
package com.od.appscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.od.appscanner.Login.LoginActivity;
import com.od.appscanner.NFC.NFCReadActivity;
import com.od.appscanner.Registration.User;

import org.junit.Test;

/** Log out. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutFromTheEventListRemovesTheUserAndEndsTheSession() throws Exception {
        login(ORGANISER, "secret1");
        // The handled count is read before logging out, and exactly one more request is expected
        // afterwards, so logout makes a single server call.
        int before = host.backend.handled();
        host.menu("nav_logout");
        host.await();

        assertEquals(LoginActivity.class, host.current().getClass());
        // After logging out from the event list, no User rows at all remain in Realm.
        assertEquals(0, realm.where(User.class).findAll().size());
        assertEquals(before + 1, host.backend.handled());
    }

    @Test
    public void logoutFromTheNfcScreenLogsTheUserOut() throws Exception {
        login(ORGANISER, "secret1");
        // The User read before logout must report isLoggedIn false afterwards, and getLoggedInUser
        // must find nobody.
        User user = User.getLoggedInUser(realm);
        host.start(new Intent(host.app, NFCReadActivity.class));
        host.menu("nav_logout");
        host.await();

        assertEquals(LoginActivity.class, host.current().getClass());
        assertFalse(user.isLoggedIn());
        assertNull(User.getLoggedInUser(realm));
    }
}
