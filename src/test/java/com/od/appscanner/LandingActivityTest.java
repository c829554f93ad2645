package com.od.appscanner;

import static org.junit.Assert.assertEquals;

import com.od.appscanner.Login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** J1: with nobody logged in, the launcher opens the login screen and goes away. */
    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        host.launch();
        assertEquals(LoginActivity.class, host.current().getClass());
    }
}
