/*
 * Builds the contact-support view with a listener that records each name, email and message it is
 * handed, then fills the three fields and clicks send. The first test checks that all three bad
 * fields are flagged together and nothing is sent. The second checks that a form bad only in its
 * email is blocked until the email is corrected, after which exactly one submission arrives.
 */
package com.valberex.architecture.view.contactsupport;

import android.widget.EditText;

import com.valberex.architecture.R;
import com.valberex.architecture.component.user.fragment.ContactSupportViewListener;
import com.valberex.stub.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J27: the contact form's checks flag every bad field at once and send only a complete form. */
@RunWith(RobolectricTestRunner.class)
public class ContactSupportViewTest {

    private final List<List<String>> sent = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test method, so every test starts with its own empty
     * sent list and a freshly built view.
     */
    private final ContactSupportView view = ContactSupportView_.build(Host.app(),
            (ContactSupportViewListener) (name, email, message) -> sent.add(Arrays.asList(name, email, message)));

    @Test
    public void anEmptyNameABadEmailAndAnEmptyMessageAreAllFlaggedAndNothingIsSent() {
        fill("", "rider@", "");
        assertNotNull(field(R.id.etName).getError());
        assertNotNull(field(R.id.etEmail).getError());
        assertNotNull(field(R.id.etMessage).getError());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void aBadEmailAloneBlocksAnOtherwiseCompleteForm() {
        fill("Test Rider", "rider.example.com", "The display stays dark.");
        assertNull(field(R.id.etName).getError());
        assertNotNull(field(R.id.etEmail).getError());
        assertTrue(sent.isEmpty());
        // The same view is reused. Comparing the whole list afterwards proves that the blocked
        // click added nothing and this click added exactly one entry.
        fill("Test Rider", "rider@example.com", "The display stays dark.");
        assertEquals(Arrays.asList(Arrays.asList("Test Rider", "rider@example.com", "The display stays dark.")), sent);
    }

    /**
     * All three fields are set before the click, so the checks always see the whole form at once.
     */
    private void fill(String name, String email, String message) {
        field(R.id.etName).setText(name);
        field(R.id.etEmail).setText(email);
        field(R.id.etMessage).setText(message);
        view.findViewById(R.id.bSendMessage).performClick();
    }

    private EditText field(int id) {
        return view.findViewById(id);
    }
}
