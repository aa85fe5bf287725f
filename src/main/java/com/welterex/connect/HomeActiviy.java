package com.welterex.connect;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Home screen, to which every form returns. Its buttons open the follow-up and customer screens
 * and the add forms, and show the property, rent expiry and agent lists in the container, one at
 * a time; the property list is shown first.
 */
public class HomeActiviy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.home_followups).setOnClickListener(v -> startActivity(new Intent(this, Followups.class)));
        findViewById(R.id.home_add_followup).setOnClickListener(v ->
                startActivity(new Intent(this, DataEntry.class).putExtra("formtype", "Insert")));
        findViewById(R.id.home_customers).setOnClickListener(v -> startActivity(new Intent(this, ShowAllCustomers.class)));
        findViewById(R.id.home_add_agent).setOnClickListener(v ->
                startActivity(new Intent(this, AgentEntryActivity.class).putExtra("agformtype", "Insert")));
        findViewById(R.id.home_properties).setOnClickListener(v -> showFragment(new PropertyList()));
        findViewById(R.id.home_rent_expiry).setOnClickListener(v -> showFragment(new FragmentRentExpiry()));
        findViewById(R.id.home_agents).setOnClickListener(v -> showFragment(new FragmentAgentDetails()));

        if (savedInstanceState == null) {
            showFragment(new PropertyList());
        }
    }

    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }
}
