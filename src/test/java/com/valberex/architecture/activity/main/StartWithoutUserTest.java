package com.valberex.architecture.activity.main;

import com.valberex.architecture.activity.welcome.WelcomeActivity_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * J01: with no stored user the launcher routes to the welcome screen. Each test class runs in a
 * process of its own (see pom.xml), as the app's singletons live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutUserTest {

    @Test
    public void theLauncherOpensTheWelcomeScreen() {
        Host host = new Host();
        host.launch();
        host.runUntil(10000, () -> host.activity() instanceof WelcomeActivity_);
        assertTrue(Host.texts(host.activity()).contains("Log in"));
    }
}
