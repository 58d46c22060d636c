/*
 * Base class for the Robolectric tests. Before each test it clears the app's singletons, fixes
 * time zone and locale, creates the api object and points Constants.base_url at its url; after
 * each test it stops that object. Subclasses drive activities with next and waitFor, read screens
 * with text and alertMessage, store a signed-in user with signIn, and query the cart through cart.
 */
package com.brarenia.TeaVaSee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brarenia.TeaVaSee.models.LoginResponse.LoginReponseObject;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDao;
import com.brarenia.TeaVaSee.roomPersistance.AddToCartDataBase;
import com.brarenia.TeaVaSee.utils.CheckInSharedPreferences;
import com.brarenia.TeaVaSee.utils.Constants;
import com.brarenia.TeaVaSee.utils.MysharedPreferences;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apistandin.ApiStandIn;

/**
 * Each test gets a fresh API stand-in, fresh stores and a UTC, US-English device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One thread serves the cart queries of every test, so they run in order and off the main
     * thread, which Room requires.
     */
    private static final ExecutorService DATABASE_THREAD = Executors.newSingleThreadExecutor();
    protected ApiStandIn api;

    @Before
    public void startApp() throws Exception {
        // The app's singletons keep the first test's Context and database: drop them.
        setStatic(MysharedPreferences.class, "mInstance");
        setStatic(CheckInSharedPreferences.class, "mInstance");
        setStatic(AddToCartDataBase.class, "INSTANCE");
        // This factory caches an application object too, which would otherwise outlive the test
        // that made it.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // The tax rate is static state as well; setting it to zero keeps one test's rate from
        // reaching the next.
        Constants.texPercent = 0;
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        // Registers PicassoProvider, from which Picasso takes its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        api = new ApiStandIn();
        // Set after the api object exists and before any activity builds a RestHandler, which
        // reads the URL when constructed.
        Constants.base_url = api.url();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Writing null to a static field clears it, so the lazy getter behind it builds a new
        // instance on its next call.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each 20 ms of main-looper time delivers posted callbacks, such as Retrofit answers
            // and LiveData updates, and the sleep gives background threads time to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off Robolectric's recorded queue, so a second call gets the
        // following start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its onCreate has run when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, or null. */
    protected static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // Also null when the latest dialog has no view with android.R.id.message.
        return message == null ? null : message.getText().toString();
    }

    /** Stores the stand-in's user as signed in, as LoginActivity does, under the given id. */
    protected static void signIn(int userId) {
        // Gson parses leniently here, which allows the unquoted keys and single quotes. Only
        // userId varies between tests.
        LoginReponseObject answer = new Gson().fromJson("{success:true,data:{userId:" + userId
                + ",fbId:'fb-1001',name:'Asha Patel',email:'asha@example.com'}}", LoginReponseObject.class);
        MysharedPreferences.getInstance(RuntimeEnvironment.getApplication())
                .customerLogin("fb-1001", answer, "Asha Patel", "asha@example.com");
    }

    /** Runs a cart query off the main thread, where Room allows it. */
    protected static <T> T cart(CartQuery<T> query) throws Exception {
        AddToCartDao dao = AddToCartDataBase.getDataBase(RuntimeEnvironment.getApplication()).addToCartDao();
        // get blocks until the query finishes; an exception thrown inside it comes back wrapped in
        // ExecutionException.
        return DATABASE_THREAD.submit(() -> query.run(dao)).get();
    }

    protected interface CartQuery<T> {
        T run(AddToCartDao dao);
    }
}
