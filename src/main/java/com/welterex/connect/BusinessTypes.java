/*
 * Lets the user pick a type for an entry form from a list fetched from the server. The "Type"
 * extra becomes both the screen title and the type stored in GlobalClass, which
 * BusinessTypesAdapter reads on a tap to decide which form field gets the choice. The list loads
 * on creation and again whenever a started activity returns. Each load is a POST with the id "0",
 * and its JSON reply replaces the adapter.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTypes extends AppCompatActivity {
    public RelativeLayout layout;
    public static String salaryrange="0";
    public static  String city_id="0";
    public RecyclerView recyclerView;
    BusinessTypesAdapter adapter;
    public ArrayList<BusinessTypesModel> businesstypes;
    public ProgressDialog progressDialog;
    public TextView empty_msg;
    LinearLayout layoutaddfollowup;
    SharedPreferences prefs;
    String  languageselected;
    LinearLayout layoutdata,layoutnodata;
    String category_id,sub_category_id="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the follow-ups layout, so every view looked up below must exist in it.
        setContentView(R.layout.activity_followups);
        String vType=getIntent().getStringExtra("Type");
        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        // The type is stored before the list loads, so the adapter's click handler can find it and
        // compare it with "Requirement Type" or "Property Type".
        globalVariable.setType(vType);
         layout = findViewById(R.id.layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layoutaddfollowup=findViewById(R.id.layoutaddfollowup);
        Toolbar aToolBar = findViewById(R.id.toolbar);
        setTitle(vType);
        setSupportActionBar(aToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aToolBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        aToolBar.setTitleTextColor(Color.WHITE);
        // The back arrow only finishes this activity, so no type is written.
        aToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutdata=findViewById(R.id.layoutdata);
        layoutnodata=findViewById(R.id.layoutnodata);
        empty_msg = findViewById(R.id.txtblanklist);
        progressDialog=new ProgressDialog(this);
        getDataFromJson();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request code and any result, a cancelled one included, and reloads the
        // whole list.
        super.onActivityResult(requestCode, resultCode, data);
        //called when come back to this activity
        getDataFromJson();
    }
    public void getDataFromJson(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,Constants.getbusinesstypes,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // A new list is made for each reply, so a reload never appends to
                            // earlier results.
                            businesstypes = new ArrayList<>();
                            // The empty message is hidden on every successful reply, including an
                            // empty array, which simply shows no rows.
                            empty_msg.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            Log.e("responsefromserver",response);
                            // The reply must be a JSON array of objects with "v_rt_id_no" and
                            // "v_rt_name". If parsing fails, the error is reported and the
                            // previous adapter stays on screen.
                            JSONArray jsonArray = new JSONArray(response);
                            // Models are added in reply order, so an array of two objects gives
                            // two rows. A missing key in any object throws JSONException and
                            // abandons the whole load.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                BusinessTypesModel businessTypesModel=new BusinessTypesModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                businessTypesModel.setBusinessid(jsonObject.getString("v_rt_id_no"));
                                businessTypesModel.setBusinesstype(jsonObject.getString("v_rt_name"));
                                businesstypes.add(businessTypesModel);
                            }
                            // A new adapter is set on each load, so the old rows are all replaced
                            // in one step.
                            adapter = new BusinessTypesAdapter(BusinessTypes.this,businesstypes,"");
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessTypes.this, "server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error the rows already shown stay as they are.
                        progressDialog.dismiss();

                        Toast.makeText(BusinessTypes.this, "server error", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("id","0");
                return params;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }

}
