package com.welterex.connect;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown by the splash screen when the stored account expiry date is before today.
 */
public class NotApprovedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_approved);
    }
}
