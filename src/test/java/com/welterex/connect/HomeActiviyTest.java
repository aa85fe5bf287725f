package com.welterex.connect;

import static com.welterex.connect.Harness.await;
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
import org.robolectric.shadows.ShadowToast;

/** Home opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActiviyTest {

    @After
    public void tearDown() {
        // stopStandIn does nothing when no process is running, so this also holds after the second
        // test has already stopped it.
        stopStandIn();
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        // Started inside the test, not in a Before method, because the other test needs it started
        // and then stopped.
        startStandIn();
        HomeActiviy home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The property list is the fragment home shows first.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof PropertyList);

        home.findViewById(R.id.home_followups).performClick();
        // getNextStartedActivity consumes each intent, so each click is checked against its own
        // intent.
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

        // Tab buttons replace the fragment in the container instead of starting an activity;
        // idling commits the switch.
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

    @Test
    public void aListLeftBeforeItsServerErrorArrivesIsQuiet() throws Exception {
        startStandIn();
        // Starting once fixes base_url, and stopping leaves nothing listening there, so every
        // request home makes will fail.
        stopStandIn();
        HomeActiviy home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        // Waits for the first list's failure toast.
        await(() -> "server error".equals(ShadowToast.getTextOfLatestToast()));
        int before = ShadowToast.shownToastCount();
        // Each list is left while its request is still out; only the last one shown reports the error.
        for (int button : new int[] {R.id.home_agents, R.id.home_rent_expiry, R.id.home_properties, R.id.home_agents}) {
            home.findViewById(button).performClick();
            // Running pending transactions makes each switch take effect at once, so each list is
            // left while its request is still out.
            home.getSupportFragmentManager().executePendingTransactions();
        }
        await(() -> ShadowToast.shownToastCount() > before);
        // The extra wait and idle give late failures time to arrive, so a second toast would be
        // counted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }
}
