/*
 * Loads properties suggested for one follow-up, identified by the "pid" extra of the launching
 * Intent, and lists them with pull-to-refresh. getDataFromJson posts that id as "fuid" together
 * with the stored user_id through Volley. The reply is a JSON array turned into
 * SuggestedProListModel objects, shown by a new SgtdProListCustAdapter, and used to pick the data
 * or no-data layout. A scroll listener keeps swipe refresh usable only while the list is at its
 * top.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedPropertyActivity extends AppCompatActivity {

    SwipeRefreshLayout sp_swipeRefreshLayout;
    public RecyclerView sp_recyclerView;
    public TextView sp_empty_msg;
    LinearLayout sp_layoutdata, sp_layoutnodata, layoutaddfollowup;
    public ArrayList<SuggestedProListModel> suggestedProListModelArrayList;
    SgtdProListCustAdapter sp_adapter;
    public static String salaryrange = "0";
    public static String city_id = "0";
    public ProgressDialog sp_progressDialog;
    public RelativeLayout sp_layout;
    /**
     * Only sub_category_id gets an initial value in this declaration. The other two start null.
     */
    String user_id, category_id, sub_category_id = "1";
    SharedPreferences sp_prefs;
    FloatingActionButton v_add_cus_button;
    String fuidno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_property);

        // Find Views
        sp_recyclerView = findViewById(R.id.sp_recyclerView);
        sp_swipeRefreshLayout = findViewById(R.id.sp_swipeRefreshLayout);
        sp_prefs = PreferenceManager.getDefaultSharedPreferences(this);
        user_id = sp_prefs.getString("user_id", "");
        // getStringExtra returns null when the launching Intent has no "pid" extra. That value is
        // then what getParams sends as "fuid".
        fuidno = getIntent().getStringExtra("pid");
        sp_layoutdata = findViewById(R.id.sp_layoutdata);
        sp_layoutnodata = findViewById(R.id.sp_layoutnodata);
        sp_empty_msg = findViewById(R.id.sp_txtblanklist);
        // Created here but only dismissed in the two request callbacks below.
        sp_progressDialog = new ProgressDialog(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sp_recyclerView.setLayoutManager(linearLayoutManager);

        sp_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous; its reply or error hides the spinner.
                getDataFromJson();
            }
        });

        // Refresh is disabled once the first fully visible row is past 0. NO_POSITION (-1), as in
        // an empty list, keeps it enabled.
        sp_recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstPos > 0) {
                        sp_swipeRefreshLayout.setEnabled(false);
                    } else {
                        sp_swipeRefreshLayout.setEnabled(true);
                        // A drag made while a reload spinner is showing stops the list from
                        // scrolling.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (sp_swipeRefreshLayout.isRefreshing()) {
                                recyclerView.stopScroll();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
                }
            }
        });

        // Initial request; a swipe reruns the same request with the same fuid and user_id.
        getDataFromJson();
    }

    /**
     * Queues the POST and returns at once. The list, layouts and messages change only inside the
     * callbacks once Volley delivers a reply or error.
     */
    public void getDataFromJson() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.suggested_property_data,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            suggestedProListModelArrayList = new ArrayList<>();
                            sp_empty_msg.setVisibility(View.GONE);
                            // Dismissing the dialog and hiding the spinner before parsing ends
                            // both indicators even if parsing then fails.
                            sp_progressDialog.dismiss();
                            sp_swipeRefreshLayout.setRefreshing(false);
                            Log.e("responsesugpro", response);
                            // Only the exact text "[]" triggers this message. Parsing still
                            // continues, gives zero items, and shows the no-data layout. A reply
                            // such as "[ ]" with a space skips the message but still ends with the
                            // no-data layout.
                            if (response.equals("[]")) {
                                Toast.makeText(SuggestedPropertyActivity.this, "Properties not available for this category", Toast.LENGTH_SHORT).show();
                            }
                            // Every item must carry all the keys read below. One missing key
                            // throws JSONException, which is reported, and the adapter and
                            // layouts are then left unchanged.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SuggestedProListModel suggestedProListModel = new SuggestedProListModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                suggestedProListModel.setPm_id_no(jsonObject.getString("pm_id_no"));
                                suggestedProListModel.setPm_e_id_no(jsonObject.getString("pm_e_id_no"));
                                suggestedProListModel.setPm_date(jsonObject.getString("pm_date"));
                                suggestedProListModel.setPm_owner_name(jsonObject.getString("pm_owner_name"));
                                suggestedProListModel.setPm_rt_name(jsonObject.getString("pm_rt_name"));
                                suggestedProListModel.setPm_address(jsonObject.getString("pm_address"));
                                suggestedProListModel.setPm_for(jsonObject.getString("pm_for"));
                                suggestedProListModel.setPm_mobile_no1(jsonObject.getString("pm_mobile_no1"));
                                suggestedProListModel.setPm_mobile_no2(jsonObject.getString("pm_mobile_no2"));
                                suggestedProListModel.setPm_budget(jsonObject.getString("pm_budget"));
                                suggestedProListModel.setPm_other_requirement(jsonObject.getString("pm_other_requirement"));
                                suggestedProListModel.setPm_status(jsonObject.getString("pm_status"));
                                // Stamps each item with the logged-in user's id from preferences,
                                // not a value from the reply.
                                suggestedProListModel.setUser_e_id_no(user_id);

                                suggestedProListModelArrayList.add(suggestedProListModel);
                            }
                            // The adapter is replaced on every reply, so a refresh fully swaps the
                            // rows.
                            sp_adapter = new SgtdProListCustAdapter(SuggestedPropertyActivity.this, suggestedProListModelArrayList, "");
                            sp_recyclerView.setAdapter(sp_adapter);
                            sp_adapter.notifyDataSetChanged();

                            // Zero items hide the list layout and show the no-data layout.
                            // Otherwise the reverse.
                            if (suggestedProListModelArrayList.size() == 0) {
                                sp_layoutdata.setVisibility(View.GONE);
                                sp_layoutnodata.setVisibility(View.VISIBLE);
                            } else {
                                sp_layoutnodata.setVisibility(View.GONE);
                                sp_layoutdata.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SuggestedPropertyActivity.this, "server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hide Progress Bar
                        sp_progressDialog.dismiss();
                        sp_swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(SuggestedPropertyActivity.this, "server error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // fuid is the id taken from the "pid" Intent extra in onCreate. user_id comes from
                // preferences.
                hashMap.put("fuid", fuidno);
                hashMap.put("user_id", user_id);
                return hashMap;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);
    }
}
