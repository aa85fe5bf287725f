/*
 * Exercises the follow-up list and each row action. Edit and the add button open DataEntry, Next
 * opens AddFollowupActivity, Suggest opens the suggested properties, and Close closes the
 * follow-up. It also checks the type picker writing back into whichever form opened it. A fresh
 * backend starts before each test and stops after it. Results are read back with post on
 * followups_data.php, so each check is of what the server saved, not only of the toast.
 */
package com.welterex.connect;

import static com.welterex.connect.Harness.addFollowup;
import static com.welterex.connect.Harness.addProperty;
import static com.welterex.connect.Harness.await;
import static com.welterex.connect.Harness.post;
import static com.welterex.connect.Harness.refresh;
import static com.welterex.connect.Harness.row;
import static com.welterex.connect.Harness.startStandIn;
import static com.welterex.connect.Harness.stopStandIn;
import static com.welterex.connect.Harness.text;
import static com.welterex.connect.Harness.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The follow-ups list, its forms and its row actions. */
@RunWith(RobolectricTestRunner.class)
public class FollowupsTest {

    @Before
    public void setUp() throws Exception {
        startStandIn();
    }

    @After
    public void tearDown() {
        stopStandIn();
    }

    /**
     * Each call builds a new Followups screen through create, start and resume, and so issues a
     * new list request.
     */
    private Followups followups() {
        return Robolectric.buildActivity(Followups.class).setup().get();
    }

    private View firstRow(Followups followups) throws InterruptedException {
        return row(followups.findViewById(R.id.recyclerView), 0);
    }

    @Test
    public void listShowsTheOpenFollowups() throws Exception {
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        View row = firstRow(followups());
        // The row's text views, joined with line breaks in layout order, must show the seeded
        // name, number, type and "for", followed by the remaining fields of the row.
        assertEquals("Ravi\n9000000001\nFlat\nRent\n25000\n2 BHK\n\nCall\n20-12-2026\nEdit\nNext\nSuggest\nClose\n", text(row));
    }

    @Test
    public void emptyListShowsTheNoDataLayoutAndAFailedLoadServerError() throws Exception {
        Followups followups = followups();
        // The list loads over the network after setup, so the test waits for the no-data layout
        // instead of reading it straight away.
        await(() -> followups.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, followups.findViewById(R.id.layoutdata).getVisibility());

        // With the backend stopped, the next screen's load fails and must toast "server error".
        stopStandIn();
        followups();
        await(() -> "server error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addButtonOpensTheEmptyAddFormWhichSavesTheFollowup() throws Exception {
        Followups followups = followups();
        followups.findViewById(R.id.layoutaddfollowup).performClick();
        // The form is opened for a result; this is what lets the list reload after it.
        ShadowActivity.IntentForResult started = shadowOf(followups).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(DataEntry.class.getName(), intent.getComponent().getClassName());
        DataEntry form = Robolectric.buildActivity(DataEntry.class, intent).setup().get();
        assertEquals("", ((EditText) form.findViewById(R.id.edtshopname)).getText().toString());
        fillFollowupForm(form, "9000000002");
        assertEquals("Successfully Added", toast(form.findViewById(R.id.layoutSave)));
        assertEquals(HomeActiviy.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        String saved = post("followups_data.php", "id", "0");
        // saved is the assertion message, so a failure prints the whole reply. setSelection(2) in
        // fillFollowupForm is what yields "Deal Done" and "Outright".
        assertTrue(saved, saved.contains("\"fu_per_name\":\"Asha\"") && saved.contains("\"fu_e_id_no\":\"7\"")
                && saved.contains("\"col_next_action\":\"Deal Done\"") && saved.contains("\"fu_for\":\"Outright\""));

        // Back on the list, the new follow-up is there. Android returns to onActivityResult only a
        // request code of 0 or more.
        assertTrue(started.requestCode >= 0);
        // The result is RESULT_CANCELED, yet the list must still show the new follow-up, so the
        // reload does not depend on the result code.
        shadowOf(followups).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(text(firstRow(followups)).startsWith("Asha\n"));
    }

    /**
     * Kept static so other test classes can fill the same form. Position 2 on both spinners gives
     * "Outright" and "Deal Done" in the saved row.
     */
    static void fillFollowupForm(DataEntry form, String mobile) {
        ((EditText) form.findViewById(R.id.edtshopname)).setText("Asha");
        ((EditText) form.findViewById(R.id.edtmobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.txtbusinesstype)).setText("Shop");
        ((EditText) form.findViewById(R.id.edtreponse)).setText("Corner shop");
        ((EditText) form.findViewById(R.id.edtbudget)).setText("90000");
        ((Spinner) form.findViewById(R.id.sp_cus_for)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(2);
    }

    @Test
    public void editOpensTheFilledFormWhichUpdatesTheFollowup() throws Exception {
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        Followups followups = followups();
        firstRow(followups).findViewById(R.id.Edit).performClick();
        Intent intent = shadowOf(followups).getNextStartedActivity();
        // Edit passes formtype "Update", and the form opens already filled from the row.
        assertEquals("Update", intent.getStringExtra("formtype"));
        DataEntry form = Robolectric.buildActivity(DataEntry.class, intent).setup().get();
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.edtshopname)).getText().toString());
        assertEquals("Flat", ((TextView) form.findViewById(R.id.txtbusinesstype)).getText().toString());
        assertEquals("25000", ((EditText) form.findViewById(R.id.edtbudget)).getText().toString());
        assertEquals("Rent", ((Spinner) form.findViewById(R.id.sp_cus_for)).getSelectedItem());
        assertEquals("Call", ((Spinner) form.findViewById(R.id.spinner1)).getSelectedItem());

        ((EditText) form.findViewById(R.id.edtbudget)).setText("28000");
        // An update reports the same "Successfully Added" toast as an insert.
        assertEquals("Successfully Added", toast(form.findViewById(R.id.layoutSave)));
        String saved = post("followups_data.php", "id", "0");
        // The follow-up keeps id 1 and only its budget changes, so the edit updated the row rather
        // than adding one.
        assertTrue(saved, saved.contains("\"fu_budget\":\"28000\"") && saved.contains("\"fu_id_no\":\"1\""));
    }

    @Test
    public void closeClosesTheFollowup() throws Exception {
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        assertEquals("Successfully Closed", toast(firstRow(followups()).findViewById(R.id.closefollowup)));
        // After closing its only follow-up, the open list reads back as an empty JSON array.
        assertEquals("[]", post("followups_data.php", "id", "0"));
    }

    @Test
    public void nextActionIsRecordedOnTheFollowup() throws Exception {
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        Followups followups = followups();
        firstRow(followups).findViewById(R.id.nextaction).performClick();
        Intent intent = shadowOf(followups).getNextStartedActivity();
        // The row passes its "for" value to the next-action form as "pfor".
        assertEquals("Rent", intent.getStringExtra("pfor"));
        AddFollowupActivity form = Robolectric.buildActivity(AddFollowupActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.af_edtresponse)).setText("Visited the flat");
        ((Spinner) form.findViewById(R.id.af_spinner)).setSelection(0);
        form.findViewById(R.id.af_txtnextdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 11 is December. The form's listener adds 1, which gives
        // "04-12-2026".
        picker.updateDate(2026, 11, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener's update run before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04-12-2026", ((TextView) form.findViewById(R.id.af_txtnextdate)).getText().toString());

        assertEquals("Successfully Added", toast(form.findViewById(R.id.af_layoutSave)));
        assertEquals(HomeActiviy.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        String saved = post("followups_data.php", "id", "0");
        // One recorded next action brings fu_no_of_follow_ups to 1.
        assertTrue(saved, saved.contains("\"fu_response\":\"Visited the flat\"") && saved.contains("\"col_next_action\":\"Meet\"")
                && saved.contains("\"fu_next_applicable_date\":\"04-12-2026\"") && saved.contains("\"fu_no_of_follow_ups\":\"1\""));
    }

    @Test
    public void suggestShowsTheMatchingProperties() throws Exception {
        addFollowup("Ravi", "9000000001", "Flat", "Rent");
        addProperty("8", "Mehta", "8000000001", "Flat", "Rent");
        addProperty("8", "Shah", "8000000002", "Shop", "Rent");
        Followups followups = followups();
        firstRow(followups).findViewById(R.id.fupsuggest).performClick();
        SuggestedPropertyActivity suggested = Robolectric.buildActivity(SuggestedPropertyActivity.class,
                shadowOf(followups).getNextStartedActivity()).setup().get();
        RecyclerView list = suggested.findViewById(R.id.sp_recyclerView);
        // Of the two properties, only the Flat for Rent matches the follow-up, so exactly one row
        // is shown.
        assertEquals("Mehta\n8000000001\n\nFlat\nMG Road\nRent\n30000\nFurnished\n", text(row(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());

        // A pull to refresh reloads through the same request threads.
        long dispatchers = dispatchers();
        // The NetworkDispatcher count is taken before and after the pull to refresh. An equal
        // count shows the refresh did not create another queue with its own threads.
        refresh(suggested.findViewById(R.id.sp_swipeRefreshLayout), list, 1);
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        // Counts every live thread that is a NetworkDispatcher, from all queues in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void noSuggestionGivesTheToastAndTheNoDataLayout() throws Exception {
        addFollowup("Ravi", "9000000001", "Office", "Outright");
        SuggestedPropertyActivity suggested = Robolectric.buildActivity(SuggestedPropertyActivity.class,
                new Intent().putExtra("pid", "1")).setup().get();
        await(() -> suggested.findViewById(R.id.sp_layoutnodata).getVisibility() == View.VISIBLE);
        // When no property matches, the screen shows the no-data layout and this toast.
        assertEquals("Properties not available for this category", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerFillsTheFieldOfTheFormThatOpenedIt() throws Exception {
        DataEntry followupForm = Robolectric.buildActivity(DataEntry.class, new Intent().putExtra("formtype", "Insert")).setup().get();
        followupForm.findViewById(R.id.txtbusinesstype).performClick();
        Intent intent = shadowOf(followupForm).getNextStartedActivity();
        // The follow-up form opens the picker with Type "Requirement Type".
        assertEquals("Requirement Type", intent.getStringExtra("Type"));
        BusinessTypes picker = Robolectric.buildActivity(BusinessTypes.class, intent).setup().get();
        // Tapping row 1 must fill "Shop" into the form that opened the picker, and close the
        // picker.
        row(picker.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("Shop", ((TextView) followupForm.findViewById(R.id.txtbusinesstype)).getText().toString());
        assertTrue(picker.isFinishing());

        PropertyEntryActivity propertyForm = Robolectric.buildActivity(PropertyEntryActivity.class,
                new Intent().putExtra("proformtype", "Insert")).setup().get();
        propertyForm.findViewById(R.id.txtpropertytype).performClick();
        picker = Robolectric.buildActivity(BusinessTypes.class, shadowOf(propertyForm).getNextStartedActivity()).setup().get();
        // From the property form, row 2 gives "Office".
        row(picker.findViewById(R.id.recyclerView), 2).performClick();
        assertEquals("Office", ((TextView) propertyForm.findViewById(R.id.txtpropertytype)).getText().toString());
        // The follow-up form still shows "Shop", so the property pick went only to the form that
        // opened that picker.
        assertEquals("Shop", ((TextView) followupForm.findViewById(R.id.txtbusinesstype)).getText().toString());
    }
}
