/*
 * Shows that a request sent with a session the server has forgotten still delivers its answer.
 * After launch logs in, every session is dropped on the server. A GET for the user's own record is
 * then queued with the current headers. The success listener must receive the user. The final
 * check resolves the app's current session id on the server to the same e-mail, so the session in
 * SessionModel_ is one the server knows.
 */
package com.valberex.architecture.component.user;

import com.valberex.architecture.Accounts;
import com.valberex.architecture.component.network.HeaderHelper_;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.VolleyHandler_;
import com.valberex.architecture.component.user.repository.domain.User;
import com.valberex.architecture.component.user.repository.model.SessionModel_;
import com.valberex.architecture.component.user.repository.model.UserModel_;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** J04: a request answered 401 (the session went stale) logs in again and is replayed with the new session. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiredReplayTest {

    @Test
    public void a401LogsInAgainAndReplaysTheRequest() throws Exception {
        String email = Accounts.storedUser("A1B2C3D4");
        Host host = new Host();
        host.launch();
        SessionModel_ session = SessionModel_.getInstance_(Host.app());
        host.runUntil(10000, session::isDataAvailable);
        // Sessions are dropped only after the launch session exists, so the queued request carries
        // a stale one.
        Host.server().store().dropSessions();

        // The listener stores the parsed user here, and the wait polls until it is non-null.
        AtomicReference<User> answer = new AtomicReference<>();
        VolleyHandler_.getInstance_(Host.app()).getRequestQueue().add(new GetRequest<>(
                UserModel_.getInstance_(Host.app()).getSelfUrl(), User.class,
                HeaderHelper_.getInstance_(Host.app()).getHeaders(), answer::set, (error, requestError) -> { }));
        host.runUntil(10000, () -> answer.get() != null);
        assertEquals(email, answer.get().getEmail());
        // getData() is read after the answer arrives, so it reflects the session the re-login
        // produced.
        assertEquals(email, Host.server().store().userForSession(session.getData().getSessionId()).email);
    }
}
