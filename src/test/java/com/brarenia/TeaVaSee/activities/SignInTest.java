/*
 * Exercises sign-in and check-in against the test api: LoginActivity posts the email and password,
 * stores the returned profile and moves on according to its "from" extra, while CheckInActivity
 * sends a profile update for the signed-in user. Each screen is filled in and submitted through a
 * helper, then the test waits for the activity to finish or for an alert. Failures are checked by
 * the alert text, which comes from the server's answer.
 */
package com.brarenia.TeaVaSee.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.brarenia.TeaVaSee.AppTest;
import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.utils.CheckInSharedPreferences;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    /**
     * Opens sign-in as the home screen's check-in button does, with "from" = "checkIn", so a good
     * sign-in goes on to CheckInActivity.
     */
    private LoginActivity signInFromCheckIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "checkIn")).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Fills the three fields and submits; validation and the server call both start from this
     * click.
     */
    private CheckInActivity checkIn(String firstName, String lastName, String phone) {
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        ((EditText) checkIn.findViewById(R.id.first_name_edit_text)).setText(firstName);
        ((EditText) checkIn.findViewById(R.id.last_name_edit_text)).setText(lastName);
        ((EditText) checkIn.findViewById(R.id.phone_no)).setText(phone);
        checkIn.findViewById(R.id.btnCheckIn).performClick();
        return checkIn;
    }

    @Test
    public void signInStoresTheUserAndGoesOnToCheckIn() throws Exception {
        LoginActivity login = signInFromCheckIn("chai123");
        waitFor(login::isFinishing);
        MysharedPreferences store = MysharedPreferences.getInstance(login);
        assertEquals("fb-1001", store.getUserId());
        // The stored profile keeps the whole name, while the check-in form gets it split into
        // "Asha" and "Patel".
        assertEquals("Asha Patel", store.customerInfo().getData().getName());
        assertEquals("asha@example.com", Constants.email);
        CheckInActivity checkIn = next(login, CheckInActivity.class);
        assertEquals("Asha", text(checkIn, R.id.first_name_edit_text));
        assertEquals("Patel", text(checkIn, R.id.last_name_edit_text));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = signInFromCheckIn("tea");
        waitFor(() -> "Wrong email or password.".equals(alertMessage()));
        // A refused sign-in stores no user id.
        assertNull(MysharedPreferences.getInstance(login).getUserId());
    }

    @Test
    public void checkInUpdatesTheProfileAndReturnsHome() throws Exception {
        signIn(1);
        CheckInActivity checkIn = checkIn("Asha", "Rao", "4165550199");
        waitFor(checkIn::isFinishing);
        // The server's first user is changed in place: first and last name are joined with a
        // space, and the phone is kept as typed.
        JsonObject user = api.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("Asha Rao", user.get("name").getAsString());
        assertEquals("4165550199", user.get("phone").getAsString());
        // Flag "1" and a time mark the customer as checked in; HomeTest shows that time later
        // clearing the check-in.
        assertEquals("1", CheckInSharedPreferences.getInstance(checkIn).getFlag());
        assertNotNull(CheckInSharedPreferences.getInstance(checkIn).getTime());
        next(checkIn, HomeActivity.class);
    }

    @Test
    public void badFieldsAreFlaggedAndNothingIsSent() throws Exception {
        signIn(1);
        // Empty names and a phone with letters each get an error on their own field.
        CheckInActivity checkIn = checkIn("", "", "call me");
        assertNotNull(((EditText) checkIn.findViewById(R.id.first_name_edit_text)).getError());
        assertNotNull(((EditText) checkIn.findViewById(R.id.last_name_edit_text)).getError());
        assertNotNull(((EditText) checkIn.findViewById(R.id.phone_no)).getError());
        // Sending shows the progress dialog first.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnknownUserOrCallShowsTheServersMessage() throws Exception {
        // User id 99 is not among the server's users, so the update fails with the server's
        // message and no check-in flag is stored.
        signIn(99);
        CheckInActivity checkIn = checkIn("Asha", "Rao", "4165550199");
        waitFor(() -> "No user with this id.".equals(alertMessage()));
        assertNull(CheckInSharedPreferences.getInstance(checkIn).getFlag());

        // The v2/ prefix reaches the server as part of the call name, which it rejects with an
        // error whose message the app shows as is.
        Constants.base_url = api.url() + "v2/";
        checkIn("Asha", "Rao", "4165550199");
        waitFor(() -> "No such call: v2/updateProfile".equals(alertMessage()));
    }
}
