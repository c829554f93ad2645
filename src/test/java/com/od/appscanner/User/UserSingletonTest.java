/*
 * Runs UserSingleton.INSTANCE through save, load, update and delete using UserBO values from the
 * helper. The results are read from the singleton's fields, so each check follows a loadUserInfo
 * call.
 */
package com.od.appscanner.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.od.appscanner.AppTest;

import org.junit.Test;

/** Keep the user offline. */
public class UserSingletonTest extends AppTest {

    /**
     * Builds a UserBO from the five values the test checks.
     */
    private static UserBO user(String id, String password, String name, String contactNo, String status) {
        UserBO user = new UserBO();
        user.setId(id);
        user.setPassword(password);
        user.setName(name);
        user.setContactNo(contactNo);
        user.setStatus(status);
        return user;
    }

    @Test
    public void userIsSavedLoadedUpdatedAndDeleted() {
        UserSingleton users = UserSingleton.INSTANCE;
        // No user exists before the first save, and isUserExist turns true once saveUserInfo has
        // run.
        assertFalse(users.isUserExist());
        users.saveUserInfo(user("u1", "pw1", "Aina", "0123", "active"));
        assertTrue(users.isUserExist());

        users.loadUserInfo();
        assertEquals("u1", users.id);
        assertEquals("Aina", users.name);
        assertEquals("0123", users.contactNo);

        // Only the non-empty fields are written.
        users.updateUserInfo(user("u1", "", "Aina Lee", null, "blocked"));
        // After reloading, the empty password and null contact number have kept "pw1" and "0123",
        // while the name and status have taken their new values.
        users.loadUserInfo();
        assertEquals("pw1", users.password);
        assertEquals("Aina Lee", users.name);
        assertEquals("0123", users.contactNo);
        assertEquals("blocked", users.status);

        // After deleteUserInfo, isUserExist reports false again.
        users.deleteUserInfo();
        assertFalse(users.isUserExist());
    }
}
