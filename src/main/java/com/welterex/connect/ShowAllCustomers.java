/*
 * Loads the customer follow-up list for the logged-in user from the server and shows it in a
 * searchable, pull-to-refresh list. Creation and every pull gather through getDataFromJson, which
 * posts the stored user_id with Volley. The reply is parsed into CustomerModel objects, handed to
 * a new CustomerCustomAdapter, and used to switch between the data and no-data layouts. The search
 * box is wired only after a successful reply. From then on each keystroke runs filterItems over
 * the last parsed list.
 */
package com.welterex.connect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllCustomers extends AppCompatActivity {

    LinearLayout v_sac_layoutdata, v_sac_layoutnodata;
    SearchView v_sac_searchview;
    RecyclerView v_sac_recyclerview;
    SwipeRefreshLayout v_sac_swiperefresh;
    CustomerCustomAdapter adapter;
    /**
     * Holds the full parsed list. It is replaced by a new list on each reply and stays null until
     * the first one. filterItems reads it, and the adapter receives only filtered copies through
     * filterList.
     */
    public ArrayList<CustomerModel> customerModelArrayList;
    public TextView sac_empty_msg;
    String user_id;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_customers);

        // Find Ids of Views
        v_sac_searchview = findViewById(R.id.sac_searchView);
        v_sac_recyclerview = findViewById(R.id.sac_recyclerView);
        v_sac_swiperefresh = findViewById(R.id.sac_swipeRefreshLayout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once at creation, so every later refresh posts the same user id.
        user_id = prefs.getString("user_id", "");
        v_sac_layoutdata = findViewById(R.id.sac_layoutdata);
        v_sac_layoutnodata = findViewById(R.id.sac_layoutnodata);
        sac_empty_msg = findViewById(R.id.sac_txtblanklist);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        v_sac_recyclerview.setLayoutManager(linearLayoutManager);

        v_sac_swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request runs asynchronously; its reply or error hides the spinner.
                getDataFromJson();
            }
        });

        // Lets the swipe-refresh gesture work only while the list is at its top, so a downward
        // drag in the middle of the list scrolls instead of starting a reload.
        v_sac_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // A position of 0 means the first row is fully shown. NO_POSITION (-1),
                    // returned when no row is fully visible (for example an empty list), is also
                    // not above 0, so refresh stays enabled. Scrolling until row 3 is the first
                    // full row gives 3, which disables it.
                    int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstPos > 0) {
                        v_sac_swiperefresh.setEnabled(false);
                    } else {
                        v_sac_swiperefresh.setEnabled(true);
                        // While a reload spinner is running, a drag at the top is halted so the
                        // list does not scroll under the refresh.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (v_sac_swiperefresh.isRefreshing()) {
                                recyclerView.stopScroll();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
                }
            }
        });

        // First load; later loads come only from a swipe.
        getDataFromJson();
    }

    /**
     * Sends the POST and does all list and layout updates in the Volley callbacks, which run after
     * the request finishes. Callers return at once.
     */
    public void getDataFromJson() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.customers_data,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            customerModelArrayList = new ArrayList<>();
                            sac_empty_msg.setVisibility(View.GONE);
                            // The spinner is hidden before parsing, so it also stops when the
                            // reply turns out to be malformed.
                            v_sac_swiperefresh.setRefreshing(false);
                            Log.e("responscustomer", response);
                            // The response must be a top-level JSON array. Any item missing one of
                            // the keys below throws JSONException. The catch then skips the
                            // adapter and layout updates and reports it.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CustomerModel customerModel = new CustomerModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                customerModel.setFu_id_no(jsonObject.getString("fu_id_no"));
                                customerModel.setFu_date(jsonObject.getString("fu_date"));
                                customerModel.setFu_time(jsonObject.getString("fu_time"));
                                customerModel.setFu_per_number(jsonObject.getString("fu_per_number"));
                                customerModel.setFu_per_name(jsonObject.getString("fu_per_name"));
                                customerModel.setFu_response(jsonObject.getString("fu_response"));
                                customerModel.setFu_next_applicable_date(jsonObject.getString("fu_next_applicable_date"));
                                customerModel.setFu_status(jsonObject.getString("fu_status"));
                                customerModel.setFu_no_of_follow_ups(jsonObject.getString("fu_no_of_follow_ups"));
                                // The server key fu_rt_name is stored as the business type, and
                                // that is the value the search box matches.
                                customerModel.setFu_business_type(jsonObject.getString("fu_rt_name"));
                                customerModel.setFu_other_requirement(jsonObject.getString("fu_other_requirement"));
                                customerModel.setFu_for(jsonObject.getString("fu_for"));
                                customerModel.setFu_budget(jsonObject.getString("fu_budget"));
                                customerModel.setCol_next_action(jsonObject.getString("col_next_action"));

                                customerModelArrayList.add(customerModel);
                            }
                            // A new adapter is built for every reply rather than updating the old
                            // one, so the list is fully replaced and an active filter is dropped.
                            adapter = new CustomerCustomAdapter(ShowAllCustomers.this, customerModelArrayList, "");
                            v_sac_recyclerview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // Registered only after a list and adapter exist, so filterItems never
                            // runs before the first successful load. Each reply replaces the
                            // previous listener.
                            v_sac_searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String query) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String newText) {
                                    // Filters on every keystroke. Returning true marks the change
                                    // as handled, while submit returns false and is left to the
                                    // SearchView.
                                    filterItems(newText);
                                    return true;
                                }
                            });
                            // An empty array, such as a reply of "[]", shows the no-data layout
                            // instead of the list.
                            if (customerModelArrayList.size() == 0) {
                                v_sac_layoutdata.setVisibility(View.GONE);
                                v_sac_layoutnodata.setVisibility(View.VISIBLE);
                            } else {
                                v_sac_layoutnodata.setVisibility(View.GONE);
                                v_sac_layoutdata.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ShowAllCustomers.this, "server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        v_sac_swiperefresh.setRefreshing(false);
                        Toast.makeText(ShowAllCustomers.this, "server error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // The id parameter is always sent as the fixed value "0". Only user_id varies.
                hashMap.put("id", "0");
                hashMap.put("user_id", user_id);
                return hashMap;
            }
        };
        ((GlobalClass) getApplicationContext()).getRequestQueue().add(stringRequest);

    }

    /**
     * Builds a new list of items whose name, number, for, budget, business type, next action or
     * next applicable date contains the text, ignoring case. It then gives that list to the
     * adapter, leaving customerModelArrayList intact so clearing the search restores every row.
     */
    private void filterItems(String text) {
        ArrayList<CustomerModel> arrayList = new ArrayList<CustomerModel>();
        for (CustomerModel item : customerModelArrayList) {
            // Example: typing "RA" matches a name "Ravi" through lowercase "ra". An empty query
            // matches every item, because any string contains "".
            if (item.getFu_per_name().toLowerCase().contains(text.toLowerCase()) ||
                    item.getFu_per_number().toLowerCase().contains(text.toLowerCase()) ||
                    item.getFu_for().toLowerCase().contains(text.toLowerCase()) ||
                    item.getFu_budget().toLowerCase().contains(text.toLowerCase()) ||
                    item.getFu_business_type().toLowerCase().contains(text.toLowerCase()) ||
                    item.getCol_next_action().toLowerCase().contains(text.toLowerCase()) ||
                    item.getFu_next_applicable_date().toLowerCase().contains(text.toLowerCase())) {
                arrayList.add(item);
            }
        }
        adapter.filterList(arrayList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(ShowAllCustomers.this, HomeActiviy.class);
        startActivity(i);
        finish();
    }
}
