/*
 * Launches the app with a stored user, waits for the session to load and checks two things. The
 * main activity is still the current screen, and the session's user has the stored email.
 */
package com.valberex.architecture.activity.main;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J01: with a user stored by an earlier run, the main screen stays and logs in again. */
@RunWith(RobolectricTestRunner.class)
public class StartWithStoredUserTest {

    @Test
    public void theMainScreenStaysAndLogsInAgain() throws Exception {
        // The returned email is kept to compare with the user the session loads.
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        host.launch();
        SessionModel_ session = SessionModel_.getInstance_(Host.app());
        host.runUntil(10000, session::isDataAvailable);
        // The generated subclass MainActivity_ is the class that actually runs, so the check is
        // made against it.
        assertEquals(MainActivity_.class, host.activity().getClass());
        assertEquals(email, session.getData().getUser().getEmail());
    }
}
