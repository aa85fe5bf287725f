/*
 * Lets the user pick a new expiry date and reminder date for the property named by the pid extra
 * and sends both to Constants.close_property with type Update. Both date views share one picker
 * and one listener, and date_type, set by whichever view was tapped, decides which view receives
 * the formatted date. Save posts whatever text the two views show without checks, and the screen
 * closes only when the reply contains success.
 */
package com.welterex.connect;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ExtendPropertyActivity extends AppCompatActivity {

    TextView txtcleplexpirydate,txtcleplreminderdate;
    LinearLayout updateagreement;
    String p_id;
    SharedPreferences prefs;
    String user_id;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    /**
     * Empty until a date view is tapped; the listener ignores any other value.
     */
    String date_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_property);
        txtcleplexpirydate=findViewById(R.id.txtcleplexpirydate);
        txtcleplreminderdate=findViewById(R.id.txtcleplreminderdate);
        updateagreement=findViewById(R.id.ll_clepl_register);

        // Each picker opens on today's date, because these fields are set once here.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        progressDialog = new ProgressDialog(this);
        Toolbar aToolBar = findViewById(R.id.toolbar);
        Intent i = getIntent();
        // The pid extra names the property and is sent unchanged as pid.
        p_id = i.getStringExtra("pid");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = prefs.getString("user_id", "");

        setTitle("Extend Agreement");
        setSupportActionBar(aToolBar);
        // Comes after setSupportActionBar so the up arrow applies to this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aToolBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        aToolBar.setTitleTextColor(Color.WHITE);
        // The navigation tap closes the screen without saving.
        aToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtcleplexpirydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type must be set before the dialog opens so the shared listener knows which
                // view to fill.
                date_type = "Expiry";
                showDateDialog();
            }
        });

        txtcleplreminderdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date_type = "Reminder";
                showDateDialog();
            }
        });

        updateagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedata();
            }
        });
    }
    private int mYear;
    private int mMonth;
    private int mDay;
    void showDateDialog() {
        new DatePickerDialog(ExtendPropertyActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener
            = new DatePickerDialog.OnDateSetListener() {
        // Formats a two-digit day and month and moves the month off the picker's zero base, so
        // dayOfMonth 12 with monthOfYear 9 gives "12-10-" and then the year.
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            StringBuilder date = new StringBuilder();
            date.delete(0, date.length());
            date.append(dayOfMonth < 10 ? "0" : "");
            date.append(dayOfMonth);
            date.append("-");
            date.append(monthOfYear + 1 >= 10 ? "" : "0");
            date.append((monthOfYear + 1));
            date.append("-");
            date.append(year);
            // Routing by date_type lets one picker serve both views; any other value leaves both
            // unchanged.
            if (date_type.equals("Expiry")) {
                txtcleplexpirydate.setText(date.toString());
            } else if (date_type.equals("Reminder")) {
                txtcleplreminderdate.setText(date.toString());
            }
        }
    };

    private void savedata() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.close_property,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any reply text containing success finishes the activity; anything else
                        // is logged and shows a failure toast, and the dates stay for another try.
                        if (response.contains("success")) {
                            Toast.makeText(ExtendPropertyActivity.this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Log.e("responseforresponse", response);
                            Toast.makeText(ExtendPropertyActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("responsefromserver", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        Toast.makeText(ExtendPropertyActivity.this, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", "" + error);
                    }
                }
        ) {
            // Volley runs this when it builds the body, so the dates are read at send time; a view
            // that was never picked sends its starting text.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("pid", p_id);
                // type is always the fixed value Update on this screen.
                params.put("type", "Update");
                params.put("expdate", txtcleplexpirydate.getText().toString());
                params.put("rndrdate",txtcleplreminderdate.getText().toString());
                return params;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }
}
