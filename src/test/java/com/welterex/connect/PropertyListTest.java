package com.welterex.connect;

import static com.welterex.connect.Harness.addProperty;
import static com.welterex.connect.Harness.await;
import static com.welterex.connect.Harness.post;
import static com.welterex.connect.Harness.refresh;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.search;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The property list that home shows, adding, editing and closing properties. */
@RunWith(RobolectricTestRunner.class)
public class PropertyListTest {
    /**
     * Home activity built by setUp, and its property list, shared by each test.
     */
    HomeActiviy home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        startStandIn();
        addProperty("7", "Mehta", "8000000001", "Flat", "Rent");
        addProperty("7", "Kapoor", "8000000003", "Shop", "Outright");
        // Belongs to user 8, so it appears only under others.
        addProperty("8", "Shah", "8000000002", "Office", "Rent");
        home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        // The list is not loaded yet at this point; row and await wait for it.
        list = home.findViewById(R.id.pl_recyclerView);
    }

    @After
    public void tearDown() {
        stopStandIn();
    }

    @Test
    public void listTogglesBetweenMineAndOthersAndIsSearchedAndRefreshed() throws Exception {
        // Line order: owner, first number, empty second number, type, address, for, budget,
        // response, Edit, Close. The budget and response are the fixed values addProperty sends.
        assertEquals("Mehta\n8000000001\n\nFlat\nMG Road\nRent\n30000\nFurnished\nEdit\nClose\n", text(row(list, 0)));
        assertEquals(2, list.getAdapter().getItemCount());
        // An upper-case query matches the Outright row, so search ignores case and covers the for
        // value.
        assertEquals(1, search(home.findViewById(R.id.pl_searchView), list, "OUTRIGHT"));
        assertEquals(1, search(home.findViewById(R.id.pl_searchView), list, "8000000003"));
        assertEquals(2, search(home.findViewById(R.id.pl_searchView), list, ""));

        home.findViewById(R.id.rb_oth_pro).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(text(row(list, 0)).startsWith("Shah\n"));
        // Choosing others unchecks mine.
        assertFalse(((RadioButton) home.findViewById(R.id.rb_my_pro)).isChecked());

        addProperty("9", "Rao", "8000000004", "Plot", "Outright");
        // The user 9 property joins user 8's after refresh, so others covers any user other than
        // 7, and refresh keeps the others view.
        refresh(home.findViewById(R.id.pl_swipeRefreshLayout), list, 2);
    }

    @Test
    public void addButtonOpensTheFormWhichSavesTheProperty() throws Exception {
        // Called only to wait for the first load before pressing add.
        row(list, 0);
        home.findViewById(R.id.pl_add_cus_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Insert", intent.getStringExtra("proformtype"));
        // Home finishes when it opens the form.
        assertTrue(home.isFinishing());
        PropertyEntryActivity form = Robolectric.buildActivity(PropertyEntryActivity.class, intent).setup().get();
        fillPropertyForm(form, "8000000005");
        assertEquals("Successfully Added", toast(form.findViewById(R.id.layoutSave)));
        assertEquals(HomeActiviy.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        String saved = post("property_data.php", "id", "0", "user_id", "7");
        // Spinner position 0 is stored as Heavy Deposit, and the property type text comes back as
        // the rt_name field.
        assertTrue(saved, saved.contains("\"pm_owner_name\":\"Joshi\"") && saved.contains("\"pm_for\":\"Heavy Deposit\"")
                && saved.contains("\"pm_rt_name\":\"Bungalow\"") && saved.contains("\"pm_other_requirement\":\"Garden\""));
    }

    /**
     * Fills every field the form checks, selecting the first entry of the for spinner.
     */
    static void fillPropertyForm(PropertyEntryActivity form, String mobile) {
        ((EditText) form.findViewById(R.id.edtownername)).setText("Joshi");
        ((EditText) form.findViewById(R.id.edtmobile1)).setText(mobile);
        ((TextView) form.findViewById(R.id.txtpropertytype)).setText("Bungalow");
        ((EditText) form.findViewById(R.id.edtpeaddress)).setText("Hill Road");
        ((Spinner) form.findViewById(R.id.sp_for)).setSelection(0);
        ((EditText) form.findViewById(R.id.edtprobudget)).setText("5000000");
        ((EditText) form.findViewById(R.id.edtproothreq)).setText("Garden");
    }

    @Test
    public void ownPropertyIsEditedAndClosed() throws Exception {
        row(list, 0).findViewById(R.id.clpledit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Update", intent.getStringExtra("proformtype"));
        PropertyEntryActivity form = Robolectric.buildActivity(PropertyEntryActivity.class, intent).setup().get();
        assertEquals("Mehta", ((EditText) form.findViewById(R.id.edtownername)).getText().toString());
        assertEquals("Flat", ((TextView) form.findViewById(R.id.txtpropertytype)).getText().toString());
        // The form restores the spinner to the record's for value.
        assertEquals("Rent", ((Spinner) form.findViewById(R.id.sp_for)).getSelectedItem());
        ((EditText) form.findViewById(R.id.edtpeaddress)).setText("Link Road");
        // An update shows the same success text as an add.
        assertEquals("Successfully Added", toast(form.findViewById(R.id.layoutSave)));
        assertTrue(post("property_data.php", "id", "0", "user_id", "7").contains("\"pm_address\":\"Link Road\""));

        assertEquals("Successfully Closed", toast(row(list, 0).findViewById(R.id.clpl_closeproperty)));
        // The closed property no longer appears in user 7's data.
        assertFalse(post("property_data.php", "id", "0", "user_id", "7").contains("Mehta"));
    }

    @Test
    public void othersPropertyIsNeitherEditedNorClosed() throws Exception {
        // Waits for the first load before switching to others.
        row(list, 0);
        home.findViewById(R.id.rb_oth_pro).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("This is not your property. You cannot Edit this.", toast(row.findViewById(R.id.clpledit)));
        // The refused edit must not open the form.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("This is not your property. You cannot Close this.", toast(row.findViewById(R.id.clpl_closeproperty)));
        assertTrue(post("property_oth.php", "id", "0", "user_id", "7").contains("Shah"));
    }
}
