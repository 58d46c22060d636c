/*
 * Checks the home screen: what it shows from the getMobileAppMainData answer, the alerts it shows
 * when that call fails, and which buttons need a sign-in. It also covers the stored check-in,
 * which the home screen clears once it is old enough, and manageTimedifference, which turns server
 * hours into local time. Constants.base_url and the default time zone are process-wide, so a test
 * that changes one changes it for code that runs after it.
 */
package com.brarenia.TeaVaSee.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarenia.TeaVaSee.AppTest;
import com.brarenia.TeaVaSee.R;
import com.brarenia.TeaVaSee.activities.CheckInActivity;
import com.brarenia.TeaVaSee.activities.HomeActivity;
import com.brarenia.TeaVaSee.activities.LoginActivity;
import com.brarenia.TeaVaSee.activities.SplashActivity;
import com.brarenia.TeaVaSee.activities.TableReservationActivity;
import com.brarenia.TeaVaSee.utils.CheckInSharedPreferences;
import com.brarenia.TeaVaSee.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HomeTest extends AppTest {

    /**
     * Starts HomeActivity and waits until the server has seen getMobileAppMainData; calls keeps
     * every earlier name, so after a first call this returns at once and later checks must wait on
     * what they need.
     */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> api.calls.contains("getMobileAppMainData"));
        return home;
    }

    /** The start: also what the README's start command prints. */
    @Test
    public void splashOpensHomeWithTheBranchData() throws Exception {
        // Splash finishes itself at once and opens HomeActivity, which fills its two top dishes
        // from the main-data call.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        HomeActivity home = next(splash, HomeActivity.class);
        RecyclerView topDishes = home.findViewById(R.id.top_dish_recycler);
        waitFor(() -> topDishes.getChildCount() == 2);
        String screen = text(home, R.id.restaurent_name) + " | " + text(home, R.id.timing) + " | "
                + text(home, R.id.delivery_type) + " | " + text(home, R.id.minimum_order) + " | "
                + ((TextView) topDishes.getChildAt(0).findViewById(R.id.dish_name)).getText() + " "
                + ((TextView) topDishes.getChildAt(0).findViewById(R.id.dish_price)).getText();
        System.out.println("Home shows: " + screen);
        assertEquals("Chai Corner | 2:00 PM to 11:30 PM | Free Delivery | Min.Order: CAD 15.0 | Masala Chai CAD 4.99", screen);
        // Tax percent and longitude come from the same answer and are kept in Constants for later
        // screens.
        assertEquals(10.0, Constants.texPercent, 0);
        assertEquals(-79.3832, Constants.longitude, 0);
    }

    @Test
    public void errorsShowTheServersMessage() throws Exception {
        // The app's request no longer matches the branchId in api.data, so the server refuses it
        // and the app shows its message.
        api.data.addProperty("branchId", "99");
        home();
        waitFor(() -> "This restaurant branch is not available.".equals(alertMessage()));

        // With the v2/ prefix, v2/getMobileAppMainData is a call the server does not know.
        Constants.base_url = api.url() + "v2/";
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> "No such call: v2/getMobileAppMainData".equals(alertMessage()));

        // With the server stopped, no answer comes, and the alert shows the connection error,
        // checked only by how it starts.
        api.stop();
        home();
        waitFor(() -> String.valueOf(alertMessage()).startsWith("Failed to connect"));
    }

    @Test
    public void callDialsTheRestaurant() throws Exception {
        // Granting CALL_PHONE first lets the permission check call back at once, so the click
        // starts the call straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = home();
        home.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + home.getString(R.string.restaurant_contact_number), call.getDataString());
    }

    @Test
    public void reserveAndCheckInNeedASignIn() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.reserve_table_button).performClick();
        // Reserve goes to sign-in with no "from" checked here; check-in passes "checkIn" so
        // sign-in can go on to it.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.checkIn_button).performClick();
        assertEquals("checkIn", next(home, LoginActivity.class).getIntent().getStringExtra("from"));

        signIn(1);
        home.findViewById(R.id.reserve_table_button).performClick();
        next(home, TableReservationActivity.class);
        home.findViewById(R.id.checkIn_button).performClick();
        next(home, CheckInActivity.class);
    }

    @Test
    public void aCheckInIsClearedAfterThreeWholeHours() throws Exception {
        CheckInSharedPreferences checkIn = CheckInSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is stored as local text in the format above; 5 × 3,600,000 ms puts it 5 hours
        // back, which Home treats as expired: it clears the flag, shows the button and hides the
        // message.
        checkIn.customerCheckIn("1", format.format(new Date(System.currentTimeMillis() - 5 * 3_600_000)));
        HomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.checkIn_button).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvCheckInMsg).getVisibility());
        assertNull(checkIn.getFlag());

        // One hour back is still current, so the button hides and the message shows; only these
        // two ages are tested.
        checkIn.customerCheckIn("1", format.format(new Date(System.currentTimeMillis() - 3_600_000)));
        home = home();
        assertEquals(View.GONE, home.findViewById(R.id.checkIn_button).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvCheckInMsg).getVisibility());
    }

    @Test
    public void hoursAreConvertedFromUtc() {
        // TimeZone.setDefault changes the zone for the whole JVM; in GMT-05:00, 21:00 UTC becomes
        // 16:00, shown as 4:00 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        assertEquals("4:00 PM", new HomeFragment().manageTimedifference("9:00 PM"));
        // Text that is not a time comes back unchanged.
        assertEquals("soon", new HomeFragment().manageTimedifference("soon"));
        // Today's offset, +8:00, not 1970's +7:30
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        // 9:00 AM UTC plus 8 hours gives 5:00 PM.
        assertEquals("5:00 PM", new HomeFragment().manageTimedifference("9:00 AM"));
    }
}
