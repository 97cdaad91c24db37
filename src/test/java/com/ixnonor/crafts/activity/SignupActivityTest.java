/*
 * Fills SignupActivity's category and email fields, presses its button, and checks either the
 * request ContentServer recorded or the errors and toast the form shows. ContentServer keeps every
 * received category request in one shared list and fails any path put in its failures map with the
 * given status. Tests therefore count relative to the list's size beforehand, and clear a failure
 * in finally.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnonor.crafts.Wait;

import contentserver.ContentServer;

import java.util.List;
import java.util.Map;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The request-a-category form: validated, then posted to the content server. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    /**
     * Builds and sets up a fresh form and types into the two fields; the caller presses the
     * button.
     */
    private static SignupActivity fill(String category, String email) {
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.user_name)).setText(category);
        ((EditText) form.findViewById(R.id.input_email)).setText(email);
        return form;
    }

    @Test
    public void requestIsPostedAndTheFormCloses() throws Exception {
        // The surrounding spaces must be trimmed before sending, and the ticked box is sent as
        // newsletter 1.
        SignupActivity form = fill(" Jazz fills ", "ann@example.org");
        ((CheckBox) form.findViewById(R.id.checkbox_verify)).setChecked(true);
        List<Map<String, String>> requests = ContentServer.categoryRequests();
        // The list also holds earlier tests' requests, so only the entry after this size is read.
        int before = requests.size();
        form.findViewById(R.id.btn_signup).performClick();
        // The form finishes only after the server answers, so the test waits for that.
        Wait.until(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(before + 1, requests.size());
        Map<String, String> sent = requests.get(before);
        assertEquals("signup", sent.get("action"));
        assertEquals("ann@example.org", sent.get("email"));
        assertEquals("Jazz fills", sent.get("categoryRequest"));
        assertEquals("1", sent.get("newsletter"));
        assertEquals(form.getPackageName(), sent.get("appname"));
    }

    @Test
    public void aFailedRequestKeepsTheFormOpenWithItsToast() throws Exception {
        // Both failures must show the same toast and enable the button again without closing the
        // form.
        for (int status : new int[]{500, 0}) { // a server error, a dropped connection
            ContentServer.failures().put("makeup_json.php", status);
            try {
                ShadowToast.reset();
                SignupActivity form = fill("Jazz fills", "ann@example.org");
                form.findViewById(R.id.btn_signup).performClick();
                assertFalse(form.findViewById(R.id.btn_signup).isEnabled()); // sent
                // The button is enabled again once the failed answer is handled, which is what the
                // wait keys on.
                Wait.until(() -> form.findViewById(R.id.btn_signup).isEnabled());
                assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
                assertTrue(form.findViewById(R.id.btn_signup).isEnabled());
                assertFalse(form.isFinishing());
            } finally {
                ContentServer.failures().remove("makeup_json.php");
            }
        }
    }

    @Test
    public void emptyCategoryOrBadEmailIsRefused() {
        // An empty category must mark only the category field, and a bad email only the email
        // field; neither case disables the button or closes the form.
        String[][] cases = {{"", "ann@example.org"}, {"Jazz fills", "ann@"}};
        for (String[] c : cases) {
            SignupActivity form = fill(c[0], c[1]);
            form.findViewById(R.id.btn_signup).performClick();
            EditText category = form.findViewById(R.id.user_name);
            EditText email = form.findViewById(R.id.input_email);
            // getError returns a CharSequence or null, converted so that null and text compare
            // directly.
            assertEquals(c[0].isEmpty() ? "Cannot be empty" : null, category.getError() == null ? null : category.getError().toString());
            assertEquals(c[0].isEmpty() ? null : "enter a valid email address", email.getError() == null ? null : email.getError().toString());
            assertTrue(form.findViewById(R.id.btn_signup).isEnabled());
            assertFalse(form.isFinishing());
        }
    }
}
