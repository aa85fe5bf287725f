/*
 * Drives a form that adds a property record or, when started with proformtype "Update", edits one
 * whose values arrive as intent extras. The property type is picked on a BusinessTypes screen and
 * the for value on a three-item spinner. Saving checks required fields in order, then posts every
 * field with the stored user_id to Constants.property_entry through the app's Volley queue. A
 * success reply, or the back key, opens HomeActiviy and closes this screen.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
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

import java.util.HashMap;
import java.util.Map;

public class PropertyEntryActivity extends AppCompatActivity {
    LinearLayout layoutSave;
    Spinner dropdown_for;
    EditText  edtpersonmobile2,edtbudget, edtownername, edtpersonmobile, edtaddress, edtresponse;
    /**
     * Static, so the field outlives this activity and can be reached without an instance; onCreate
     * points it at the current layout each time.
     */
    static TextView txtpropertytype;
    static String businesstype;
    /**
     * pmid starts at "0" and is replaced only in Update mode, so a new entry posts pidno "0".
     */
    String user_id,profor,probudget,proothreq, proowname, promobile1,promobile2, proreq, proaddress,pmid="0",proformtype;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    /**
     * Order matters: an update looks up pmfor here by exact text to pick the spinner index, for
     * example "Rent" gives 1.
     */
    String[] items = {"Heavy Deposit", "Rent","Outright"};
    /**
     * Stays -1 when pmfor matches no item.
     */
    int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_entry);
        edtownername = findViewById(R.id.edtownername);
        txtpropertytype = findViewById(R.id.txtpropertytype);
        edtaddress=findViewById(R.id.edtpeaddress);
        edtpersonmobile = findViewById(R.id.edtmobile1);
        edtpersonmobile2 = findViewById(R.id.edtmobile2);
        edtresponse = findViewById(R.id.edtproothreq);
        edtbudget=findViewById(R.id.edtprobudget);
        layoutSave=findViewById(R.id.layoutSave);

        dropdown_for=findViewById(R.id.sp_for);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, items);
        dropdown_for.setAdapter(adapter);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when no user_id was stored; it is still sent with the save.
        user_id = prefs.getString("user_id", "");
        final Intent intent = getIntent();
        proformtype = intent.getStringExtra("proformtype");

        // Any other form type leaves the fields blank for a new entry; the value is still posted
        // as formtype.
        if(proformtype.equals("Update")) {
            pmid = intent.getStringExtra("pmid");
            proowname = intent.getStringExtra("pmownername");
            promobile1 = intent.getStringExtra("pmmobileno1");
            promobile2 = intent.getStringExtra("pmmobileno2");
            proreq = intent.getStringExtra("pmrtname");
            proaddress = intent.getStringExtra("pmaddress");
            profor = intent.getStringExtra("pmfor");
            probudget = intent.getStringExtra("pmbudget");
            proothreq = intent.getStringExtra("pmotherrequirement");
            // The text "null" for budget or other requirement counts as no value, so the field
            // stays empty with a hint instead of showing that word.
            if(probudget.equals("null")){
                edtbudget.setHint("Budget");
            }else {
                edtbudget.setText(probudget);
            }
            if(proothreq.equals("null")){
                edtresponse.setHint("Other Requirement");
            }else {
                edtresponse.setText(proothreq);
            }
            edtownername.setText(proowname);
            edtpersonmobile.setText(promobile1);
            edtpersonmobile2.setText(promobile2);
            txtpropertytype.setText(proreq);
            edtaddress.setText(proaddress);

            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(profor)) {
                    position = i;
                    break; // Stop searching once found
                }
            }
            // With no match the spinner keeps its default first item, "Heavy Deposit", and a save
            // sends that unless the user changes it.
            if (position != -1) {
                dropdown_for.setSelection(position);
            } else {
                Toast.makeText(PropertyEntryActivity.this, "Action type is not available", Toast.LENGTH_SHORT).show();
            }
        }

        progressDialog = new ProgressDialog(this);



        // Opens the type picker with "Property Type" as its Type extra; this screen does not wait
        // for a result from it.
        txtpropertytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropertyEntryActivity.this, BusinessTypes.class);
                intent.putExtra("Type", "Property Type");
                startActivity(intent);
            }
        });

        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one toast shows. The
                // type counts as blank while it still reads "Property Type"; second number, budget
                // and other requirement may be left empty.
                if (edtownername.getText().toString().equals("")) {
                    Toast.makeText(PropertyEntryActivity.this, "Name cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtpersonmobile.getText().toString().equals("")) {
                    Toast.makeText(PropertyEntryActivity.this, "Number cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (txtpropertytype.getText().toString().equals("Property Type")) {
                    Toast.makeText(PropertyEntryActivity.this, "Property type cannot be blank", Toast.LENGTH_SHORT).show();
                } else if (edtaddress.getText().toString().equals("")) {
                    Toast.makeText(PropertyEntryActivity.this, " Address cannot be blank", Toast.LENGTH_SHORT).show();
                } else {

                    savedata();

                }
            }
        });
    }

    private void savedata() {
        // The spinner choice is captured now for the inner class, while the text fields are read
        // in getParams when Volley builds the body.
        final String text = dropdown_for.getSelectedItem().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.property_entry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        Log.e("response",response);
                        // Substring checks with "success" tested first; a body with neither phrase
                        // shows "Data failed" and the form stays open for another try.
                        if (response.contains("success")) {
                            Toast.makeText(PropertyEntryActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(PropertyEntryActivity.this, HomeActiviy.class);
                            startActivity(i);
                            finish();
                        } else if (response.contains("Alredy Exist")) {
                            Toast.makeText(PropertyEntryActivity.this, "Data is Alredy Exist", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PropertyEntryActivity.this, "Data failed", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("responsefromserver", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors hide the dialog, log and tell the user.
                        progressDialog.hide();
                        Toast.makeText(PropertyEntryActivity.this, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", "" + error);


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Keys are posted as written; pidno carries the record id in Update mode and
                // formtype the mode from the intent.
                Map<String, String> map = new HashMap<String, String>();

                map.put("ownername",edtownername.getText().toString());
                map.put("mobile1",edtpersonmobile.getText().toString());
                map.put("mobile2",edtpersonmobile2.getText().toString());
                map.put("propertytype",txtpropertytype.getText().toString());
                map.put("address",edtaddress.getText().toString());
                map.put("user_id",user_id);
                map.put("for",text);
                map.put("formtype",proformtype);
                map.put("pidno",pmid);
                map.put("probudget",edtbudget.getText().toString());
                map.put("proresponse",edtresponse.getText().toString());


                return map;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);

    }



    @Override
    public void onBackPressed() {

        // After the default back handling, HomeActiviy is started and this screen finished, so
        // back opens HomeActiviy rather than the screen that opened this one.
        super.onBackPressed();
        Intent i = new Intent(PropertyEntryActivity.this, HomeActiviy.class);
        startActivity(i);
        finish();

    }

}
