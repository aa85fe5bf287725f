/*
 * Shows a splash layout for one second, then routes the user by two stored preferences. Without
 * the "userlogged" flag it opens LoginActivity. Otherwise it compares the stored "expdate" with
 * today's date and opens NotApprovedActivity for a past date or HomeActiviy for today or later.
 */
package com.welterex.connect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SplashScreenActivity extends AppCompatActivity {

    boolean userloggedIn;
    SharedPreferences prefs;
    String user_exp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove Title Bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set Splash Screen
        setContentView(R.layout.activity_splashscreen);
        // Check whether the user is logged in
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here, before the delay, so the routing uses the value present at creation.
        userloggedIn = prefs.getBoolean("userlogged", false);

        // Delay of 1000 ms = 1 sec before leaving the splash screen
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!userloggedIn) {
                    // takes us to the login screen
                    Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(i);
                } else {
                    prefs = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
                    Date v_user_date = null, v_system_date = null;
                    user_exp = prefs.getString("expdate", "");
                    // The stored expiry must use the same day-month-year pattern for the parse and
                    // comparison to work.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    // Formatting now and parsing it back drops the time of day. Today becomes
                    // midnight, the same as a parsed expiry, so an expiry of today compares as
                    // equal rather than earlier.
                    String datetime = dateFormat.format(System.currentTimeMillis());
                    try {
                        v_user_date = dateFormat.parse(user_exp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        v_system_date = dateFormat.parse(datetime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An expiry of yesterday is before today and goes to NotApprovedActivity. A
                    // later date goes home.
                    if (v_user_date.before(v_system_date)) {
                        //takes to usernotapproved screen if expired
                        Intent i = new Intent(SplashScreenActivity.this, NotApprovedActivity.class);
                        startActivity(i);
                    } else if (v_user_date.after(v_system_date)) {
                        // take to the home screen
                        Intent i = new Intent(SplashScreenActivity.this, HomeActiviy.class);
                        startActivity(i);
                    } else {
                        // Expiry equal to today still counts as valid and opens HomeActiviy.
                        Intent i = new Intent(SplashScreenActivity.this, HomeActiviy.class);
                        startActivity(i);
                    }
                }
            }
        }, 1000); //1sec equals 1000delay
    }
}
