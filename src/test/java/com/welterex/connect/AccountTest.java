/*
 * Tests the splash screen's routing by launching from the manifest with stored login state and an
 * expiry date relative to today. They also cover the not-approved screen's text. Login's checks
 * run in order, and refusal or a missing backend stores nothing. The backend is started only by
 * tests that send requests, and is stopped after each test.
 */
package com.welterex.connect;

import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash screen's routing, login and the not-approved screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        stopStandIn();
    }

    /** Launches the app as Android does, from the manifest's launcher entry, and returns where the splash sends it. */
    private String launch(Boolean logged, long expiryInDays) {
        // null writes no preferences, so the splash sees a user who never logged in.
        if (logged != null) {
            // The expiry is today plus expiryInDays whole days, in dd-MM-yyyy. For example, -1
            // gives yesterday's date and 0 gives today's.
            String expdate = new SimpleDateFormat("dd-MM-yyyy").format(System.currentTimeMillis() + expiryInDays * 86400000L);
            // commit writes synchronously, so the values are in place before the splash starts.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("userlogged", logged).putString("expdate", expdate).commit();
        }
        // The activity is found through the launcher intent rather than by class name, so the
        // manifest's launcher entry is under test too.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Activity splash;
        try {
            splash = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Nothing may start after 900 ms of main-looper time, and something must start by 1000 ms.
        // The splash's delay must therefore fall between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashSendsANewUserToLogin() {
        assertEquals(LoginActivity.class.getName(), launch(null, 0));
    }

    @Test
    public void splashSendsAnExpiredAccountToTheNotApprovedScreen() {
        assertEquals(NotApprovedActivity.class.getName(), launch(true, -1));
        Activity notApproved = Robolectric.buildActivity(NotApprovedActivity.class).setup().get();
        // The screen's visible text, flattened from its view tree, must mention "expired".
        assertTrue(text(notApproved.findViewById(android.R.id.content)).contains("expired"));
    }

    @Test
    public void splashSendsAnAccountValidTodayOrLaterHome() {
        // An expiry of today still counts as valid, as does one 30 days ahead.
        assertEquals(HomeActiviy.class.getName(), launch(true, 0));
        assertEquals(HomeActiviy.class.getName(), launch(true, 30));
    }

    @Test
    public void loginRefusesBlankFieldsThenShowsTheRefusal() throws Exception {
        startStandIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View save = login.findViewById(R.id.login_layoutLogin);
        // Each toast is taken after one more field is filled. This shows the mobile check comes
        // before the password check, and that the backend's refusal gives "Login failed".
        assertEquals("Number cannot be blank", toast(save));
        ((EditText) login.findViewById(R.id.login_edtmobile)).setText("9000000001");
        assertEquals("Password cannot be blank", toast(save));
        ((EditText) login.findViewById(R.id.login_edtpassword)).setText("secret");
        assertEquals("Login failed", toast(save));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(login);
        // A refused login leaves userlogged unset and starts no screen.
        assertFalse(prefs.getBoolean("userlogged", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithoutTheBackendShowsServerError() throws Exception {
        // Started and stopped at once, so the login request finds nothing listening and takes the
        // error path.
        startStandIn();
        stopStandIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edtmobile)).setText("9000000001");
        ((EditText) login.findViewById(R.id.login_edtpassword)).setText("secret");
        assertEquals("server error", toast(login.findViewById(R.id.login_layoutLogin)));
    }
}
