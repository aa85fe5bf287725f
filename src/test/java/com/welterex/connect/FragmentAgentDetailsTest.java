package com.welterex.connect;

import static com.welterex.connect.Harness.post;
import static com.welterex.connect.Harness.refresh;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.search;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agent list that home shows, adding, editing and closing agents. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAgentDetailsTest {
    /**
     * Home activity built by setUp, and its agents list, shared by each test.
     */
    HomeActiviy home;
    RecyclerView list;

    /**
     * Posts one agent for the given user to the add page, as an Insert with amidno 0, the fields
     * the form sends.
     */
    static void addAgent(String user, String name, String mobile1, String mobile2, String area) throws IOException {
        post("add_agent.php", "name", name, "mobile1", mobile1, "mobile2", mobile2, "businessarea", area,
                "user_id", user, "formtype", "Insert", "amidno", "0");
    }

    @Before
    public void setUp() throws Exception {
        startStandIn();
        // Only this first agent has a second number; the visibility checks below depend on that.
        addAgent("7", "Gupta", "7000000001", "7000000011", "Andheri");
        addAgent("7", "Iyer", "7000000002", "", "Bandra");
        // This agent belongs to user 8, so it must stay out of user 7's list, which is expected to
        // hold two rows.
        addAgent("8", "Nair", "7000000003", "", "Powai");
        home = Robolectric.buildActivity(HomeActiviy.class).setup().get();
        home.findViewById(R.id.home_agents).performClick();
        // Idles the main looper so the fragment switch is committed before the list view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        list = home.findViewById(R.id.fad_recyclerView);
    }

    @After
    public void tearDown() {
        stopStandIn();
    }

    @Test
    public void agentsAreListedSearchedRefreshedAndTheButtonCallsTheOffice() throws Exception {
        // row waits for the data, and text gives one line per TextView in view order: name, both
        // numbers, area, then the Edit and Close labels.
        assertEquals("Gupta\n7000000001\n7000000011\nAndheri\nEdit\nClose\n", text(row(list, 0)));
        // The second agent was saved with an empty second number, so its number view is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.clad_txtnumber2).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        SearchView searchView = home.findViewById(R.id.ad_searchView);
        // An upper-case area query still matches one row, so search ignores case.
        assertEquals(1, search(searchView, list, "BANDRA"));
        // The only match has no second number, so its second call button is hidden too.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.clad_makecall1).getVisibility());
        // Search also matches the second number; that brings back the first agent, whose second
        // number and call button both show.
        assertEquals(1, search(searchView, list, "7000000011"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.clad_txtnumber2).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.clad_makecall1).getVisibility());
        // An empty query restores the full list of two.
        assertEquals(2, search(searchView, list, ""));

        addAgent("7", "Khan", "7000000004", "", "Dadar");
        // refresh fires the swipe listener directly and waits until the new agent makes three
        // rows.
        refresh(home.findViewById(R.id.fad_swipeRefreshLayout), list, 3);

        // Grants the call permission first so the button's click can start the call intent checked
        // below.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.add_agent_button).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to a fixed number that belongs to none of the listed agents.
        assertEquals("tel:5550100000", call.getDataString());
    }

    @Test
    public void addAgentSavesTheAgent() throws Exception {
        AgentEntryActivity form = Robolectric.buildActivity(AgentEntryActivity.class,
                new Intent().putExtra("agformtype", "Insert")).setup().get();
        fillAgentForm(form, "7000000004");
        assertEquals("Successfully Added", toast(form.findViewById(R.id.ae_layoutSave)));
        // A successful save makes the form start home.
        assertEquals(HomeActiviy.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        String saved = post("agent_data.php", "id", "0", "user_id", "7");
        // The four fields must sit next to each other in this order in the reply. The second
        // number is stored empty because fillAgentForm leaves it blank.
        assertTrue(saved, saved.contains("\"am_name\":\"Khan\",\"am_mobile_no1\":\"7000000004\",\"am_mobile_no2\":\"\",\"am_business_area\":\"Dadar\""));
    }

    /**
     * Fills only name, first number and area, so the second number stays blank.
     */
    static void fillAgentForm(AgentEntryActivity form, String mobile) {
        ((EditText) form.findViewById(R.id.ae_edtname)).setText("Khan");
        ((EditText) form.findViewById(R.id.ae_edtmobile1)).setText(mobile);
        ((EditText) form.findViewById(R.id.ae_edtbarea)).setText("Dadar");
    }

    @Test
    public void editOpensTheFilledFormWhichUpdatesTheAgent() throws Exception {
        row(list, 0).findViewById(R.id.clad_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Edit opens the form as an Update, and building the form from that same intent shows all
        // four fields filled.
        assertEquals("Update", intent.getStringExtra("agformtype"));
        AgentEntryActivity form = Robolectric.buildActivity(AgentEntryActivity.class, intent).setup().get();
        assertEquals("Gupta", ((EditText) form.findViewById(R.id.ae_edtname)).getText().toString());
        assertEquals("7000000001", ((EditText) form.findViewById(R.id.ae_edtmobile1)).getText().toString());
        assertEquals("7000000011", ((EditText) form.findViewById(R.id.ae_edtmobile2)).getText().toString());
        assertEquals("Andheri", ((EditText) form.findViewById(R.id.ae_edtbarea)).getText().toString());
        ((EditText) form.findViewById(R.id.ae_edtbarea)).setText("Juhu");
        // An update shows the same success text as an insert.
        assertEquals("Successfully Added", toast(form.findViewById(R.id.ae_layoutSave)));
        String saved = post("agent_data.php", "id", "0", "user_id", "7");
        // The first seeded agent, id 1, is expected with the new area.
        assertTrue(saved, saved.contains("\"am_id_no\":\"1\"") && saved.contains("\"am_business_area\":\"Juhu\""));
    }

    @Test
    public void closeClosesTheAgent() throws Exception {
        // Closing shows its toast in place and opens no other screen.
        assertEquals("Successfully Closed", toast(row(list, 0).findViewById(R.id.clad_close)));
        assertNull(shadowOf(home).getNextStartedActivity());
        // After the close, user 7's data starts with agent 2, so agent 1 is gone from the front of
        // the list.
        assertTrue(post("agent_data.php", "id", "0", "user_id", "7").startsWith("[{\"am_id_no\":\"2\""));
    }
}
