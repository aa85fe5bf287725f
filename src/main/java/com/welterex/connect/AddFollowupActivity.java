/*
 * Validates the form, then posts it through the application's shared Volley queue. On a reply that
 * contains "success" it opens a new home screen and closes; any other reply, or a failed request,
 * shows a toast and leaves the form open. The user id comes from the default shared preferences,
 * under the key that LoginActivity writes. The follow-up id and its "for" value come from the
 * launching intent. onCreate reads all three before any save can run.
 */
package com.welterex.connect;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Records the next action on one follow-up, opened from its row with the extras "pid" and "pfor".
 * Posts the response, the action and the next date to Constants.update_followup.
 */
public class AddFollowupActivity extends AppCompatActivity {
    EditText edtresponse;
    Spinner dropdown;
    TextView txtnextdate;
    LinearLayout layoutSave;
    String user_id, p_id, p_for;
    /**
     * The array order sets the spinner positions: position 0 is "Meet", 1 is "Call" and 2 is "Deal
     * Done". For example, setSelection(0) posts nextaction "Meet".
     */
    String[] items = {"Meet", "Call", "Deal Done"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_followup);
        edtresponse = findViewById(R.id.af_edtresponse);
        dropdown = findViewById(R.id.af_spinner);
        txtnextdate = findViewById(R.id.af_txtnextdate);
        layoutSave = findViewById(R.id.af_layoutSave);
        dropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This is an empty string when no login has stored a user id.
        user_id = prefs.getString("user_id", "");
        // Both extras are read once here; each is null if the intent did not carry it.
        p_id = getIntent().getStringExtra("pid");
        p_for = getIntent().getStringExtra("pfor");

        txtnextdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                // Writes dd-MM-yyyy, as DataEntry does; the picker's month is zero-based.
                new DatePickerDialog(AddFollowupActivity.this, (view, year, month, day) ->
                        txtnextdate.setText(String.format("%02d-%02d-%d", day, month + 1, year)),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and only the first blank field is reported. savedata
                // runs only when both the response and the date are non-empty. A response of
                // spaces alone is not blank by this test.
                if (edtresponse.getText().toString().equals("")) {
                    Toast.makeText(AddFollowupActivity.this, "Response cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (txtnextdate.getText().toString().equals("")) {
                    Toast.makeText(AddFollowupActivity.this, "Next date cannot be blank", Toast.LENGTH_SHORT).show();
                } else {
                    savedata();
                }
            }
        });
    }

    private void savedata() {
        // The selected item is an element of items, so the posted action is one of the three
        // labels.
        final String text = dropdown.getSelectedItem().toString();
        // The request goes onto the queue shared by every screen. The reply and error callbacks
        // then run back on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.update_followup,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responsenextaction", response);
                        // This is a substring test, so any body that contains "success" counts as
                        // saved.
                        if (response.contains("success")) {
                            Toast.makeText(AddFollowupActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                            // A new home screen is started and this form is finished, so Back does
                            // not return to the saved form.
                            startActivity(new Intent(AddFollowupActivity.this, HomeActiviy.class));
                            finish();
                        } else {
                            Toast.makeText(AddFollowupActivity.this, "Data failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports network failures and error HTTP statuses here, not in
                        // onResponse.
                        Toast.makeText(AddFollowupActivity.this, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", "" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this to build the form-encoded POST body. The two text fields are
                // read at that point, not when Save was clicked. The key cusfor carries the "pfor"
                // extra.
                Map<String, String> params = new HashMap<>();
                params.put("pid", p_id);
                params.put("response", edtresponse.getText().toString());
                params.put("nextaction", text);
                params.put("nextdate", txtnextdate.getText().toString());
                params.put("user_id", user_id);
                params.put("cusfor", p_for);
                return params;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }
}
