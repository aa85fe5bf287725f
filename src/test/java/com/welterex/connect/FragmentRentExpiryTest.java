/*
 * Tests the rent expiry fragment that home shows. setUp seeds three properties for user 7, one
 * each for Rent, Outright and Heavy Deposit. It then posts expiry and reminder dates for property
 * 1 through the close page with type Update, opens home and switches to the expiry tab. Two rows
 * appear, and the searches find the Rent and Heavy Deposit ones, so the Outright property is not
 * listed. Extending goes through the date picker helper pick, and the stored dates are read back
 * from the expiry data page.
 */
package com.welterex.connect;

import static com.welterex.connect.Harness.addProperty;
import static com.welterex.connect.Harness.post;
import static com.welterex.connect.Harness.refresh;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.search;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rent expiry list that home shows, extending and closing agreements. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRentExpiryTest {
    /**
     * Home activity built by setUp, and its expiry list, shared by each test.
     */
    HomeActiviy home;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        startStandIn();
        addProperty("7", "Mehta", "8000000001", "Flat", "Rent");
        addProperty("7", "Kapoor", "8000000003", "Shop", "Outright");
        // Only this property has a second number; the visibility checks below depend on that.
        addProperty("7", "Rao", "8000000004", "8000000014", "Office", "Heavy Deposit");
        // Dates are set only on property 1, and before home loads, so the first row shows them.
        post("closeproperty.php", "pid", "1", "type", "Update", "expdate", "31-12-2026", "rndrdate", "15-12-2026");
        home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        home.findViewById(R.id.home_rent_expiry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = home.findViewById(R.id.pl_fre_recyclerView);
    }

    @After
    public void tearDown() {
        stopStandIn();
    }

    @Test
    public void letPropertiesAreListedSearchedByExpiryAndRefreshed() throws Exception {
        // Line order: owner, first number, empty second number, type, address, for, expiry,
        // reminder, two empty lines, then three button labels.
        assertEquals("Mehta\n8000000001\n\nFlat\nMG Road\nRent\n31-12-2026\n15-12-2026\n\n\nCall Customer\nExtend\nClose\n",
                text(row(list, 0)));
        assertEquals(2, list.getAdapter().getItemCount());
        SearchView searchView = home.findViewById(R.id.re_searchView);
        // A partial expiry date matches, so search covers the date text.
        assertEquals(1, search(searchView, list, "31-12"));
        // A lower-case type query finds the Office row, the one with a second number.
        assertEquals(1, search(searchView, list, "office"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.clepl_txtnumber2).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.clepl_makecall1).getVisibility());
        assertEquals(2, search(searchView, list, ""));

        addProperty("7", "Joshi", "8000000005", "Flat", "Rent");
        refresh(home.findViewById(R.id.pl_fre_swipeRefreshLayout), list, 3);
    }

    /**
     * Confirms the most recent dialog, which must be a DatePickerDialog. Months count from zero,
     * so (2027, 11, 31) is 31 December 2027.
     */
    private void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posts, so the chosen date lands in its field
        // before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void extendSetsTheNewDates() throws Exception {
        row(list, 0).findViewById(R.id.clepl_extend).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Extend passes the property id as a string extra.
        assertEquals("1", intent.getStringExtra("pid"));
        ExtendPropertyActivity extend = Robolectric.buildActivity(ExtendPropertyActivity.class, intent).setup().get();
        extend.findViewById(R.id.txtcleplexpirydate).performClick();
        pick(2027, 11, 31);
        extend.findViewById(R.id.txtcleplreminderdate).performClick();
        // Day 1 of month 11 must be stored as 01-12-2027, with a leading zero.
        pick(2027, 11, 1);
        assertEquals("Successfully Updated", toast(extend.findViewById(R.id.ll_clepl_register)));
        // A successful update finishes the extend screen.
        assertTrue(extend.isFinishing());
        String saved = post("property_data_exp.php", "id", "0", "user_id", "7");
        // Both dates are stored day-month-year and must sit next to each other in this order.
        assertTrue(saved, saved.contains("\"pm_expiry_date\":\"31-12-2027\",\"pm_reminder_date\":\"01-12-2027\""));
    }

    @Test
    public void closeClosesTheProperty() throws Exception {
        assertEquals("Successfully Closed", toast(row(list, 0).findViewById(R.id.clepl_close)));
        // After property 1 is closed, the expiry data starts with property 3, the other listed
        // one.
        assertTrue(post("property_data_exp.php", "id", "0", "user_id", "7").startsWith("[{\"pm_id_no\":\"3\""));
    }
}
