/*
 * Adds or updates one agent record through a form whose four fields are posted to the agent entry
 * endpoint. The launching intent sets the mode. "Update" prefills the fields and carries the agent
 * id, and any other form type posts the id "0". Saving checks the required fields and then sends
 * the request through the application-wide request queue. A success reply and the back button both
 * start the home screen and close this form.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AgentEntryActivity extends AppCompatActivity {
     EditText edtname,edtmobile,edtmobile2,edtbarea;
        LinearLayout ae_layoutSave;
    SharedPreferences prefs;
    String user_id,agname,agmobile2,agmobile1,agbarea;
    ProgressDialog progressDialog;
    /**
     * amid stays "0" unless the form is opened in Update mode, and is posted under the key
     * "amidno".
     */
    String agformtype,amid="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_entry);
        edtname=findViewById(R.id.ae_edtname);
        edtmobile=findViewById(R.id.ae_edtmobile1);
        edtmobile2=findViewById(R.id.ae_edtmobile2);
        edtbarea=findViewById(R.id.ae_edtbarea);
        ae_layoutSave=findViewById(R.id.ae_layoutSave);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // An absent user_id is read as an empty string, and that empty string is then posted as it
        // is.
        user_id=prefs.getString("user_id","");
        Intent intent=getIntent();
        agformtype=intent.getStringExtra("agformtype");
        // The intent must carry "agformtype", since calling equals on a missing extra throws a
        // NullPointerException. Only the exact value "Update" loads the record extras.
        if(agformtype.equals("Update")){
            amid=intent.getStringExtra("amid");
            agname=intent.getStringExtra("amname");
            agmobile1=intent.getStringExtra("ammobile1");
            agmobile2=intent.getStringExtra("ammobile2");
            agbarea=intent.getStringExtra("ambusarea");
            // The Update extras only prefill the fields. The request later reads the edit texts,
            // so any edits made here replace these values.
            edtname.setText(agname);
            edtmobile.setText(agmobile1);
            edtmobile2.setText(agmobile2);
            edtbarea.setText(agbarea);
        }
        progressDialog=new ProgressDialog(this);
        ae_layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, first number and business area must be non-empty, and the second number
                // may stay blank. Only the first failing check shows a toast, and nothing is sent
                // until all three pass. Text made only of spaces passes, because it is compared
                // with "" unchanged.
                if(edtname.getText().toString().equals("")){
                    Toast.makeText(AgentEntryActivity.this, "Name cannot be blank", Toast.LENGTH_SHORT).show();
                }else if(edtmobile.getText().toString().equals("")){
                    Toast.makeText(AgentEntryActivity.this, "Number cannot be blank", Toast.LENGTH_SHORT).show();
                }else if(edtbarea.getText().toString().equals("")){
                    Toast.makeText(AgentEntryActivity.this, " Business Area cannot be blank", Toast.LENGTH_SHORT).show();
                }else{
                    savedata();
                }
            }
        });
    }
    private void savedata(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.agent_entry,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        Log.e("response", response);
                        // The reply is matched by substring in this order, so a reply containing
                        // "success" counts as saved even if it also contains "Alredy Exist". On
                        // success the home screen is started and this form is finished, so no
                        // second save can follow from it.
                        if (response.contains("success")) {
                             Toast.makeText(AgentEntryActivity.this, "Successfully Added", Toast.LENGTH_SHORT).show();
                             Intent i = new Intent(AgentEntryActivity.this, HomeActiviy.class);
                             startActivity(i);
                             finish();
                         } else if(response.contains("Alredy Exist")){
                            Toast.makeText(AgentEntryActivity.this, "Data is Alredy Exist", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(AgentEntryActivity.this, "Data failed", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("responseagent", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.hide();
                        Toast.makeText(AgentEntryActivity.this, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror",volleyError+"");
                    }
                }){
                    @Override
                    protected Map<String,String> getParams() throws AuthFailureError {
                        // Volley calls getParams when it builds the request body, so the values
                        // are those in the fields at that moment.
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("name", edtname.getText().toString());
                        params.put("mobile1",edtmobile.getText().toString());
                        params.put("mobile2",edtmobile2.getText().toString());
                        params.put("businessarea",edtbarea.getText().toString());
                        params.put("user_id",user_id);
                        params.put("formtype",agformtype);
                        params.put("amidno",amid);
                        return params;
                    }
                };
                ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a new home screen is started, so leaving the form
        // always opens home.
        Intent i = new Intent(this, HomeActiviy.class);
        startActivity(i);
        finish();

    }
}
