/*
 * Fetches property records for the saved user id and shows them in a searchable list that can be
 * refreshed by pulling down. Each record carries owner, address, mobile-number, status, expiry and
 * reminder fields. Loading happens in getDataFromJson, which onCreateView calls once and the swipe
 * callback calls again. Its reply handler rebuilds the model list, replaces the adapter, registers
 * the search listener and picks the data or no-data layout. filterItems depends on the list and
 * adapter that handler leaves behind. The scroll listener switches refreshing off whenever the
 * list is not at its top.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

public class FragmentRentExpiry extends Fragment {
    /**
     * Keys under which newInstance saves its two strings and onCreate restores them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public FragmentRentExpiry() {

    }

    public RecyclerView frarecyclerView;
    SearchView researchView;
    SwipeRefreshLayout fraswipeRefreshLayout;

    /**
     * The unfiltered records from the most recent reply. Searches always start from this list, so
     * widening a query restores rows an earlier query hid.
     */
    public ArrayList<ProExpiryListModel> proExpiryListModelArrayList;
    ProExpiryListCustomAdapter adapter;
    SharedPreferences prefs;
    public ProgressDialog progressDialog;
    LinearLayout fralayoutdata, fralayoutnodata;
    public TextView fraempty_msg;
    public RelativeLayout layout;

    String sub_category_id = "1";
    String user_id, languageselected, category_id;

    /**
     * Stores both strings in the fragment's arguments, which survive the framework re-creating it.
     */
    public static FragmentRentExpiry newInstance(String param1, String param2) {
        FragmentRentExpiry fragment = new FragmentRentExpiry();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the bare constructor was used, both fields remain
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_rent_expiry, container, false);
        frarecyclerView = v.findViewById(R.id.pl_fre_recyclerView);
        researchView = v.findViewById(R.id.re_searchView);
        fraswipeRefreshLayout = v.findViewById(R.id.pl_fre_swipeRefreshLayout);

        // Taken from default shared preferences each time the view is built and sent with every
        // request. If nothing is stored, the default value is sent.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = prefs.getString("user_id","");

        fralayoutdata = v.findViewById(R.id.pl_fre_layoutdata);
        fralayoutnodata = v.findViewById(R.id.pl_fre_layoutnodata);
        fraempty_msg = v.findViewById(R.id.pl_fre_txtblanklist);

        progressDialog = new ProgressDialog(getContext());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        frarecyclerView.setLayoutManager(linearLayoutManager);


        // The spinner is turned off when the reply or the error arrives.
        fraswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromJson();
            }
        });

        // Gates the swipe gesture on the list position. If row 5 is the first fully visible row,
        // pos is 5, refresh is disabled, and a downward drag scrolls the rows. Once row 0 is fully
        // visible, pos is 0 and refresh works again. An empty list returns -1, which also keeps
        // refresh enabled.
        frarecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (pos > 0)
                        fraswipeRefreshLayout.setEnabled(false);
                    else {
                        fraswipeRefreshLayout.setEnabled(true);
                        // Stops a drag begun during a running refresh, so the list stays still
                        // until the reply replaces it.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                                && fraswipeRefreshLayout.isRefreshing()) {
                            recyclerView.stopScroll();
                        }
                    }

                } catch (Exception e) {
                    Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
                }
            }

        });

        // Loads the list as soon as the view exists, and again whenever the view is rebuilt.
        getDataFromJson();

        return v;
    }

    /**
     * Sends one POST to Constants.property_data_exp and returns immediately; the reply or the
     * error arrives later on the main thread. The queue lookup uses getContext(), so this method
     * must only run while the fragment is attached.
     */
    public void getDataFromJson() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.property_data_exp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A list left before its reply came has nothing to show it in.
                if (getContext() == null) return;
                try {
                    // A fresh list for each reply, so refreshing does not append a second copy of
                    // every record.
                    proExpiryListModelArrayList = new ArrayList<ProExpiryListModel>();
                    // Done before parsing, so the spinner and dialog stop even if the body fails
                    // to parse.
                    fraempty_msg.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    fraswipeRefreshLayout.setRefreshing(false);

                    Log.e("responserentexppro",response);
                    // Requires the whole body to be a JSON array. Anything else throws
                    // JSONException, which ends in the toast below.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProExpiryListModel proExpiryListModel = new ProExpiryListModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Every key is read with getString, so one missing field raises
                        // JSONException for the whole response, which the catch reports.
                        proExpiryListModel.setPm_id_no_pro(jsonObject.getString("pm_id_no"));
                        proExpiryListModel.setPm_date_pro(jsonObject.getString("pm_date"));
                        proExpiryListModel.setPm_owner_name_pro(jsonObject.getString("pm_owner_name"));
                        proExpiryListModel.setPm_rt_name_pro(jsonObject.getString("pm_rt_name"));
                        proExpiryListModel.setPm_address_pro(jsonObject.getString("pm_address"));
                        proExpiryListModel.setPm_for_pro(jsonObject.getString("pm_for"));
                        proExpiryListModel.setPm_mobile_no1_pro(jsonObject.getString("pm_mobile_no1"));
                        proExpiryListModel.setPm_mobile_no2_pro(jsonObject.getString("pm_mobile_no2"));
                        proExpiryListModel.setPm_status_pro(jsonObject.getString("pm_status"));
                        proExpiryListModel.setPm_expiry_date_pro(jsonObject.getString("pm_expiry_date"));
                        proExpiryListModel.setPm_reminder_date_pro(jsonObject.getString("pm_reminder_date"));
                        proExpiryListModel.setPm_p_id_no_pro(jsonObject.getString("pm_p_id_no"));
                        proExpiryListModel.setPm_p_mobile_no_pro(jsonObject.getString("pm_p_mobile_no"));

                        proExpiryListModelArrayList.add(proExpiryListModel);
                    }
                    // A new adapter is built for each reply rather than updating the earlier one.
                    adapter = new ProExpiryListCustomAdapter(getContext(), proExpiryListModelArrayList, "");
                    frarecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Set again on each reply, replacing the previous listener, so searching
                    // always works on the newest records.
                    researchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // False keeps the SearchView's default submit behaviour, since every
                            // text change already filters.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            filterItems(newText);
                            return true;
                        }
                    });

                    // Zero records show the no-data layout; otherwise the list layout is shown.
                    if (proExpiryListModelArrayList.size() == 0) {
                        fralayoutdata.setVisibility(View.GONE);
                        fralayoutnodata.setVisibility(View.VISIBLE);
                    } else {
                        fralayoutnodata.setVisibility(View.GONE);
                        fralayoutdata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),"server error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the dialog, spinner and toast when the fragment has already been detached.
                if (getContext() == null) return;
                progressDialog.dismiss();
                fraswipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(),"server error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the form-encoded POST body: a fixed id of "0" and the saved user id.
                Map<String, String> params = new HashMap<>();
                params.put("id", "0");
                params.put("user_id", user_id);

                return params;
            }
        };

        // Every call goes through the app's one request queue.
        ((GlobalClass) getContext().getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    /**
     * Keeps records whose owner name, rt name, address, for field, either mobile number or expiry
     * date contains the query, ignoring case. Status, reminder date and the id fields are not
     * searched. For example, "road" matches an address containing "Station Road".
     */
    private void filterItems(String query) {
        ArrayList<ProExpiryListModel> filteredList = new ArrayList<>();
        for (ProExpiryListModel proExpiryListModel : proExpiryListModelArrayList) {
            if (proExpiryListModel.getPm_owner_name_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_rt_name_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_address_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_for_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_mobile_no1_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_mobile_no2_pro().toLowerCase().contains(query.toLowerCase())
                    || proExpiryListModel.getPm_expiry_date_pro().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(proExpiryListModel);
            }
        }

        // Only the adapter receives the matches; the full list is left intact for the next query.
        adapter.filterList(filteredList);
    }

}
