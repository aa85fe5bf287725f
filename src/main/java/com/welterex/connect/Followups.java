/*
 * Lists follow-ups. On creation, and whenever a screen started for a result returns, it posts a
 * request to the follow-ups endpoint and parses the JSON array reply into FollowupModel objects.
 * It then binds them through a freshly built FollowupCustomAdapter. An empty array switches to the
 * no-data layout, and any other array shows the list. A network error or malformed reply leaves
 * the previous list and layouts and shows a "server error" toast. The add button opens DataEntry
 * in insert mode.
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

public class Followups extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public ArrayList<FollowupModel> followupModelArrayList;
    FollowupCustomAdapter adapter;
    public RelativeLayout layout;
    SharedPreferences prefs;
    String languageselected, sub_category_id="1", category_id;
    LinearLayout layoutnodata, layoutdata, layoutaddfollowup;
    public TextView empty_msg;
    public static String salaryrange = "0";
    public static String city_id = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followups);
        layout = findViewById(R.id.layout);
        recyclerView = findViewById(R.id.recyclerView);
        // The linear manager stacks the cards in one vertical list; RecyclerView lays out no rows
        // without a layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layoutaddfollowup = findViewById(R.id.layoutaddfollowup);

        Toolbar _toolbar = findViewById(R.id.toolbar);
        setTitle("FOLLOW UPS");
        setSupportActionBar(_toolbar);

        _toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar's navigation icon closes this screen.
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutdata = findViewById(R.id.layoutdata);
        layoutnodata = findViewById(R.id.layoutnodata);
        empty_msg = findViewById(R.id.txtblanklist);
        // Created here so that both response callbacks can dismiss it.
        progressDialog = new ProgressDialog(this);


        layoutaddfollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Followups.this, DataEntry.class);
                intent.putExtra("formtype", "Insert");
                // Request code 1 makes onActivityResult fire when DataEntry finishes, but the code
                // itself is not compared there.
                startActivityForResult(intent, 1);

            }
        });



        // First load; the layouts keep their inflated state until the reply arrives.
        getDataFromJson();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list whatever the result
        getDataFromJson();
    }

    public void getDataFromJson(){

        // Volley delivers both callbacks on the main thread, which lets them touch views directly.
        // The request goes to the queue held by the application object, so the application class
        // must be GlobalClass or the cast below throws ClassCastException.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.followups_data,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A new list for each reply means the previous adapter keeps its own list
                    // untouched until it is replaced below.
                    followupModelArrayList = new ArrayList<FollowupModel>();
                    empty_msg.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    Log.e("responsefollowups",response);
                    // A body that is not an array, or an object missing any key read below, throws
                    // JSONException and stops the parse, so the previous adapter and layouts stay
                    // in place and the error is reported.
                    JSONArray jsonArray = new JSONArray(response);
                    // Each array element becomes one model. For example, a reply with two objects
                    // yields two models and shows layoutdata, while "[]" skips the loop, gives an
                    // empty adapter and shows layoutnodata.
                    for (int i = 0; i< jsonArray.length(); i++){
                        FollowupModel followupModel = new FollowupModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        followupModel.setFu_id_no(jsonObject.getString("fu_id_no"));
                        followupModel.setFu_date(jsonObject.getString("fu_date"));
                        followupModel.setFu_time(jsonObject.getString("fu_time"));

                        followupModel.setFu_per_number(jsonObject.getString("fu_per_number"));
                        followupModel.setFu_per_name(jsonObject.getString("fu_per_name"));
                        followupModel.setFu_response(jsonObject.getString("fu_response"));
                        followupModel.setFu_next_applicable_date(jsonObject.getString("fu_next_applicable_date"));
                        followupModel.setFu_status(jsonObject.getString("fu_status"));
                        followupModel.setFu_no_of_follow_ups(jsonObject.getString("fu_no_of_follow_ups"));
                        // The business type field is filled from the key fu_rt_name.
                        followupModel.setFu_business_type(jsonObject.getString("fu_rt_name"));
                        followupModel.setFu_other_requirement(jsonObject.getString("fu_other_requirement"));
                        followupModel.setFu_p_id_no(jsonObject.getString("fu_p_id_no"));
                        followupModel.setFu_for(jsonObject.getString("fu_for"));
                        followupModel.setFu_budget(jsonObject.getString("fu_budget"));
                        followupModel.setCol_next_action(jsonObject.getString("col_next_action"));

                        followupModelArrayList.add(followupModel);

                    }

                    // A new adapter is built on every load.
                    adapter = new FollowupCustomAdapter(Followups.this, followupModelArrayList, "");
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // After each successful parse, exactly one of the two layouts is visible.
                    if (followupModelArrayList.size() == 0) {

                        layoutdata.setVisibility(View.GONE);
                        layoutnodata.setVisibility(View.VISIBLE);

                    } else {

                        layoutnodata.setVisibility(View.GONE);
                        layoutdata.setVisibility(View.VISIBLE);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Followups.this, "server error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures dismiss the dialog and show the toast, but leave the
                // current adapter and layouts unchanged.
                progressDialog.dismiss();
                Toast.makeText(Followups.this, "server error", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> params = new HashMap<>();
                // The body is always the single field id=0, whichever path triggered the load.
                params.put("id", "0");

                return params;
            }
        };


        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

}
