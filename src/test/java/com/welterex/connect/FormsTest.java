package com.welterex.connect;

import static com.welterex.connect.Harness.addFollowup;
import static com.welterex.connect.Harness.addProperty;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the forms rest on: blank fields, and a number that is already taken. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void setUp() throws Exception {
        startStandIn();
    }

    @After
    public void tearDown() {
        stopStandIn();
    }

    /** Saves the form again after each field is filled, and checks the message of each try. */
    private void checkBlanks(Activity form, int save, Object... fieldsAndMessages) throws Exception {
        // Arguments come in pairs: an even index holds a field id and the next index holds its
        // message. For (name field, name message, number field, number message), the first save
        // expects the name message, the name is set to x, and the second save expects the number
        // message.
        for (int i = 0; i < fieldsAndMessages.length; i += 2) {
            // toast clicks save and waits for a new toast, so a save that shows none fails with a
            // timeout instead of passing.
            assertEquals(fieldsAndMessages[i + 1], toast(form.findViewById(save)));
            ((TextView) form.findViewById((Integer) fieldsAndMessages[i])).setText("x");
        }
        // Save is not pressed after the last field is filled, so this checks that none of the
        // refused saves opened another screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void eachFormNamesTheFirstBlankField() throws Exception {
        Activity followup = Robolectric.buildActivity(DataEntry.class, new Intent().putExtra("formtype", "Insert")).setup().get();
        checkBlanks(followup, R.id.layoutSave, R.id.edtshopname, "Name cannot be blank", R.id.edtmobile, "Number cannot be blank",
                R.id.txtbusinesstype, "Requirement type cannot be blank", R.id.edtreponse, "Other Requirement cannot be blank",
                R.id.edtbudget, "Budget cannot be blank");
        Activity property = Robolectric.buildActivity(PropertyEntryActivity.class, new Intent().putExtra("proformtype", "Insert")).setup().get();
        // The address message starts with a space, and the match is exact, so that space is part
        // of the expected text.
        checkBlanks(property, R.id.layoutSave, R.id.edtownername, "Name cannot be blank", R.id.edtmobile1, "Number cannot be blank",
                R.id.txtpropertytype, "Property type cannot be blank", R.id.edtpeaddress, " Address cannot be blank");
        Activity agent = Robolectric.buildActivity(AgentEntryActivity.class, new Intent().putExtra("agformtype", "Insert")).setup().get();
        checkBlanks(agent, R.id.ae_layoutSave, R.id.ae_edtname, "Name cannot be blank", R.id.ae_edtmobile1, "Number cannot be blank",
                R.id.ae_edtbarea, " Business Area cannot be blank");
        // The follow-up action form is opened with a pid extra rather than a form type.
        Activity nextAction = Robolectric.buildActivity(AddFollowupActivity.class, new Intent().putExtra("pid", "1")).setup().get();
        checkBlanks(nextAction, R.id.af_layoutSave, R.id.af_edtresponse, "Response cannot be blank",
                R.id.af_txtnextdate, "Next date cannot be blank");
    }

    @Test
    public void aNumberThatAnotherOpenRecordHasIsRefused() throws Exception {
        // Seeds an open follow-up whose number the form below reuses.
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        DataEntry followup = Robolectric.buildActivity(DataEntry.class, new Intent().putExtra("formtype", "Insert")).setup().get();
        FollowupsTest.fillFollowupForm(followup, "9000000001");
        assertEquals("Data is Alredy Exist", toast(followup.findViewById(R.id.layoutSave)));

        // This property belongs to user 8, not the logged-in user 7, so the refusal covers numbers
        // held by another user's record too.
        addProperty("8", "Shah", "8000000002", "Office", "Rent");
        PropertyEntryActivity property = Robolectric.buildActivity(PropertyEntryActivity.class,
                new Intent().putExtra("proformtype", "Insert")).setup().get();
        PropertyListTest.fillPropertyForm(property, "8000000002");
        assertEquals("Data is Alredy Exist", toast(property.findViewById(R.id.layoutSave)));

        FragmentAgentDetailsTest.addAgent("7", "Gupta", "7000000001", "", "Andheri");
        AgentEntryActivity agent = Robolectric.buildActivity(AgentEntryActivity.class,
                new Intent().putExtra("agformtype", "Insert")).setup().get();
        FragmentAgentDetailsTest.fillAgentForm(agent, "7000000001");
        assertEquals("Data is Alredy Exist", toast(agent.findViewById(R.id.ae_layoutSave)));
        // After the refusal, the agent form must not move on to another screen.
        assertNull(shadowOf(agent).getNextStartedActivity());
    }
}
