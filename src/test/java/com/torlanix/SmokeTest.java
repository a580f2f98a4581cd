package com.torlanix;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcomeStarts() throws Exception {
        com.torlanix.host.AppHost.startServer();
        assertNotNull(Robolectric.buildActivity(WelcomePageActivity.class).setup().get());
        com.torlanix.host.AppHost.runUntilIdle();
        com.torlanix.host.AppHost.stopServer();
    }
}
