/*
 * Seeds one follow-up, two properties and one agent, then walks each list that has call icons.
 * Before CALL_PHONE is granted, a tap starts nothing. After the grant, each icon starts an
 * ACTION_CALL intent whose data is "tel:" followed by that row's number. Fragment lists are
 * reached through the home screen's buttons.
 */
package com.welterex.connect;

import static com.welterex.connect.Harness.addFollowup;
import static com.welterex.connect.Harness.addProperty;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The call icons of the list rows dial their contact, once CALL_PHONE is granted. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @After
    public void tearDown() {
        stopStandIn();
    }

    /**
     * Taps the icon and requires the next started intent to be ACTION_CALL; the tel: URI is
     * returned.
     */
    private String dialled(Activity screen, View row, int icon) {
        row.findViewById(icon).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    @Test
    public void rowCallIconsDialTheirNumbersOnlyWithThePermission() throws Exception {
        startStandIn();
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        addProperty("7", "Mehta", "8000000001", "Flat", "Rent");
        // The second property has two numbers, so both call icons on its row can be checked.
        addProperty("7", "Rao", "8000000004", "8000000044", "Shop", "Rent");
        FragmentAgentDetailsTest.addAgent("7", "Gupta", "7000000001", "7000000011", "Andheri");

        Followups followups = Robolectric.buildActivity(Followups.class).setup().get();
        View followupRow = row(followups.findViewById(R.id.recyclerView), 0);
        followupRow.findViewById(R.id.makecall).performClick();
        // Without the permission, the tap starts no activity.
        assertNull(shadowOf(followups).getNextStartedActivity());

        // The grant is made on the application, so it also holds for the screens built later in
        // this test.
        shadowOf(followups.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:9000000001", dialled(followups, followupRow, R.id.makecall));
        ShowAllCustomers customers = Robolectric.buildActivity(ShowAllCustomers.class).setup().get();
        assertEquals("tel:9000000001", dialled(customers, row(customers.findViewById(R.id.sac_recyclerView), 0), R.id.clsc_makecall));

        HomeActiviy home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        // Row 1 is expected to be the Rao property, the one added second with two numbers.
        View propertyRow = row(home.findViewById(R.id.pl_recyclerView), 1);
        assertEquals("tel:8000000004", dialled(home, propertyRow, R.id.clpl_makecall));
        assertEquals("tel:8000000044", dialled(home, propertyRow, R.id.clpl_makecall1));

        home.findViewById(R.id.home_rent_expiry).performClick();
        // The tap commits a fragment transaction that runs later. Idling the main looper runs it,
        // so the rent expiry list is in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        View expiryRow = row(home.findViewById(R.id.pl_fre_recyclerView), 1);
        assertEquals("tel:8000000004", dialled(home, expiryRow, R.id.clepl_makecall));
        assertEquals("tel:8000000044", dialled(home, expiryRow, R.id.clepl_makecall1));
        // This row's customer icon dials "tel:" with no number after it.
        assertEquals("tel:", dialled(home, expiryRow, R.id.clepl_callcustomer));

        home.findViewById(R.id.home_agents).performClick();
        // The agent fragment is swapped in the same way before its row is read.
        shadowOf(Looper.getMainLooper()).idle();
        View agentRow = row(home.findViewById(R.id.fad_recyclerView), 0);
        assertEquals("tel:7000000001", dialled(home, agentRow, R.id.clad_makecall));
        assertEquals("tel:7000000011", dialled(home, agentRow, R.id.clad_makecall1));
    }
}
