/*
 * Runs one form that either adds a new follow-up record or updates an existing one, as chosen by
 * the formtype intent extra. onCreate wires the inputs and, for Update, fills them from the
 * extras. The date view opens a picker whose listener writes a day-month-year string back into it.
 * The save button checks the fields in order and only then calls savedata, which posts every field
 * to Constants.data_entry on the app's shared Volley queue. A reply containing success returns to
 * the home screen, as does the back button.
 */
package com.welterex.connect;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DataEntry extends AppCompatActivity {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    static String businesstype;
    EditText edtshopname, edtresponse, edtpersonmobile,edtcusbudget,edtaddress;
    static TextView txtbusinesstype;
    TextView txtnextapplicable;
    ProgressDialog progressDialog;
    String user_id,form_type;
    SharedPreferences prefs;
    LinearLayout layoutSave;
    String nextapplicable, nextapplicable1;
    Double latitide=0.0, longitude=0.0;
    Spinner dropdown,for_dropdown;
    /**
     * The spinner entries are also the values sent as nextaction and cusfor, and the update path
     * matches incoming extras against these exact strings.
     */
    String[] items = {"Meet", "Call", "Deal Done"};
    String[] for_items = {"Heavy Deposit", "Rent","Outright"};
    /**
     * Both indexes stay -1 unless an incoming value matches an entry.
     */
    int position = -1,positionfor=-1;

    FusedLocationProviderClient fusedLocationProviderClient;
    LocationCallback locationCallback;

    /**
     * A new entry sends these "0" defaults as fuidno, fupidno and oldmobileno; the update path
     * overwrites them from the extras.
     */
    String p_id="0",p_p_id="0",fupername,fupermobile="0",fureqtype,fuotherreq,fuacttype,funxtdate,fucusfor,fucusbudget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_data_entry);

        edtshopname = findViewById(R.id.edtshopname);
        txtbusinesstype = findViewById(R.id.txtbusinesstype);
        edtresponse = findViewById(R.id.edtreponse);
        edtpersonmobile = findViewById(R.id.edtmobile);
        edtcusbudget=findViewById(R.id.edtbudget);
        txtnextapplicable = findViewById(R.id.txtnextapplicable);
        layoutSave = findViewById(R.id.layoutSave);
        dropdown = findViewById(R.id.spinner1);
        for_dropdown = findViewById(R.id.sp_cus_for);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, for_items);
        for_dropdown.setAdapter(adapter1);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = prefs.getString("user_id", "");

        Intent i = getIntent();
        // The formtype extra must be present; any value other than "Update" leaves the form empty
        // for a new entry.
        form_type = i.getStringExtra("formtype");
        if (form_type.equals("Update")){
            p_id = i.getStringExtra("pid");
            p_p_id = i.getStringExtra("ppid");
            fupername=i.getStringExtra("pcusname");
            fupermobile=i.getStringExtra("pcusmobile");
            fureqtype=i.getStringExtra("preqtype");
            fuotherreq=i.getStringExtra("potherreq");
            fuacttype=i.getStringExtra("pfutype");
            funxtdate=i.getStringExtra("pnxtdate");
            fucusfor=i.getStringExtra("pfor");
            fucusbudget=i.getStringExtra("pbudget");

            edtshopname.setText(fupername);
            edtpersonmobile.setText(fupermobile);
            txtbusinesstype.setText(fureqtype);
            edtresponse.setText(fuotherreq);
            txtnextapplicable.setText(funxtdate);

            // A budget passed as the literal text "null" leaves the field empty with a hint, and
            // saving is then blocked until a budget is typed; any other value is shown as given.
            // The budget extra must be present on update.
            if (fucusbudget.equals("null")){
                edtcusbudget.setHint("Budget");
            }else {
                edtcusbudget.setText(fucusbudget);
            }
            // Linear search for the action type, so "Call" gives index 1; with no match the
            // spinner keeps its first entry, Meet, and a toast warns the user.
            for (int i1=0;i1<items.length;i1++){
                if (items[i1].equals(fuacttype)){
                    position = i1;
                    break;
                }
            }
            if (position!=-1){
                dropdown.setSelection(position);
            }else {
                Toast.makeText(this, "Action type is not available", Toast.LENGTH_SHORT).show();
            }

            // Same lookup for the requirement-for value; with no match Heavy Deposit stays
            // selected.
            for (int i2=0;i2<for_items.length;i2++){
                if (for_items[i2].equals(fucusfor)){
                    positionfor = i2;
                    break;
                }
            }
            if (positionfor!=-1){
                for_dropdown.setSelection(positionfor);
            }else {
                Toast.makeText(this, "Requirement for is not available", Toast.LENGTH_SHORT).show();
            }

        }

        // The picker opens on today's date each time, because these fields are set once here and
        // never moved to the last chosen date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        progressDialog = new ProgressDialog(this);

        // Opens the type chooser; save treats the text "Requirement Type" as no choice made.
        txtbusinesstype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DataEntry.this, BusinessTypes.class);
                i.putExtra("Type", "Requirement Type");
                startActivity(i);
            }
        });
        txtnextapplicable.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();

            }
        }));

        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first blank field, so each tap shows
                // one toast. The next date is not checked and is sent as whatever the view holds.
                if (edtshopname.getText().toString().equals("")) {
                    Toast.makeText(DataEntry.this, "Name cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtpersonmobile.getText().toString().equals("")) {
                    Toast.makeText(DataEntry.this, "Number cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (txtbusinesstype.getText().toString().equals("Requirement Type")) {
                    Toast.makeText(DataEntry.this, "Requirement type cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtresponse.getText().toString().equals("")) {
                    Toast.makeText(DataEntry.this, "Other Requirement cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtcusbudget.getText().toString().equals("")) {
                    Toast.makeText(DataEntry.this, "Budget cannot be blank", Toast.LENGTH_SHORT).show();
                } else {
                    savedata();

                }

            }
        });

    }

    private int mYear;
    private int mMonth;
    private int mDay;

    void showDateDialog() {
        new DatePickerDialog(DataEntry.this, mDateSetListener, mYear, mMonth, mDay).show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener
            = new DatePickerDialog.OnDateSetListener() {
        // Day and month are zero-padded to two digits and the month is moved off the picker's zero
        // base, so dayOfMonth 5 with monthOfYear 2 gives "05-03-" followed by the year.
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
            txtnextapplicable.setText(date.toString());
        }
    };

    String text1;

    private void savedata() {
        // Spinner choices are read when save is tapped and captured for getParams.
        String text = dropdown.getSelectedItem().toString();
        text1= for_dropdown.getSelectedItem().toString();
        // The request goes onto the application's shared queue, and nothing here cancels it if
        // this activity closes first.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.data_entry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        Log.e("response", response);
                        // These are substring checks in this order, so a reply containing success
                        // counts as success even if it also holds the exists text.
                        if (response.contains("success")) {
                            Toast.makeText(DataEntry.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(DataEntry.this, HomeActiviy.class);
                            startActivity(i);
                            finish();
                        } else if (response.contains("Alredy Exist")) {
                            Toast.makeText(DataEntry.this, "Data is Alredy Exist", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(DataEntry.this, "Data failed", Toast.LENGTH_SHORT).show();

                        Log.e("responsefromserver", response);

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are logged and shown. The user stays on the form and
                        // the input is kept.
                        progressDialog.hide();
                        Toast.makeText(DataEntry.this, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", "" + error);
                    }
                }
        ) {
            // Volley calls this when it builds the body, so the text fields are read then and not
            // at the moment savedata ran.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("shopname", edtshopname.getText().toString());
                params.put("mobile", edtpersonmobile.getText().toString());
                params.put("businesstype", txtbusinesstype.getText().toString());
                params.put("response", edtresponse.getText().toString());
                params.put("nextdate", txtnextapplicable.getText().toString());
                params.put("user_id", user_id);
                params.put("nextaction", text);
                // formtype, fuidno, fupidno and oldmobileno carry the values from the intent, or
                // "0" for a new entry, while mobile sends the number as it stands in the form.
                params.put("formtype",form_type);
                params.put("fuidno",p_id);
                params.put("fupidno",p_p_id);
                params.put("oldmobileno",fupermobile);
                params.put("cusfor",text1);
                params.put("cusbudget",edtcusbudget.getText().toString());



                return params;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back always ends on the home screen: the home activity is started and this form is
        // finished.
        super.onBackPressed();
        Intent i = new Intent(this, HomeActiviy.class);
        startActivity(i);
        finish();
    }

}
