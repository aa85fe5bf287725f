package com.welterex.connect;

import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: home opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActiviyTest {

    @After
    public void tearDown() {
        stopStandIn();
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        startStandIn();
        HomeActiviy home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof PropertyList);

        home.findViewById(R.id.home_followups).performClick();
        assertEquals(Followups.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_add_followup).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DataEntry.class.getName(), intent.getComponent().getClassName());
        assertEquals("Insert", intent.getStringExtra("formtype"));
        home.findViewById(R.id.home_customers).performClick();
        assertEquals(ShowAllCustomers.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_add_agent).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AgentEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Insert", intent.getStringExtra("agformtype"));

        home.findViewById(R.id.home_rent_expiry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof FragmentRentExpiry);
        home.findViewById(R.id.home_agents).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof FragmentAgentDetails);
        home.findViewById(R.id.home_properties).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof PropertyList);
    }
}
