package com.welterex.connect;

import static com.welterex.connect.Harness.addFollowup;
import static com.welterex.connect.Harness.post;
import static com.welterex.connect.Harness.refresh;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.search;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static org.junit.Assert.assertEquals;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All of the user's customers, searched and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllCustomersTest {

    @After
    public void tearDown() {
        stopStandIn();
    }

    @Test
    public void customersAreListedSearchedAndRefreshed() throws Exception {
        startStandIn();
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        addFollowup("Asha", "9000000002", "Shop", "Outright");
        post("closefollowup.php", "pid", "2");
        post("add_data.php", "shopname", "Other", "mobile", "9000000009", "user_id", "8", "formtype", "Insert");
        ShowAllCustomers customers = Robolectric.buildActivity(ShowAllCustomers.class).setup().get();
        RecyclerView list = customers.findViewById(R.id.sac_recyclerView);
        assertEquals("Ravi\n9000000001\nFlat\nRent\n25000\n2 BHK\n\nCall\n20-12-2026\n", text(row(list, 0)));
        assertEquals(2, list.getAdapter().getItemCount());

        SearchView searchView = customers.findViewById(R.id.sac_searchView);
        assertEquals(1, search(searchView, list, "SHOP"));
        assertEquals(1, search(searchView, list, "9000000001"));
        assertEquals(1, search(searchView, list, "outright"));
        assertEquals(0, search(searchView, list, "Office"));
        assertEquals(2, search(searchView, list, ""));

        addFollowup("Kiran", "9000000003", "Office", "Rent");
        refresh(customers.findViewById(R.id.sac_swipeRefreshLayout), list, 3);
    }
}
