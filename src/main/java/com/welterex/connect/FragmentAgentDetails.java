/*
 * Fetches the agent records for the user id saved in default shared preferences and shows them in
 * a searchable list that can be refreshed by pulling down. onCreateView binds the views, wires the
 * refresh, call-button and scroll listeners, then calls getDataFromJson, which queues a POST
 * request. Its reply handler parses a JSON array into AgentsModel objects, installs a fresh
 * adapter and the search listener, and switches between the data and no-data layouts. filterItems
 * reads the list and adapter that handler sets, so search does nothing until a reply has parsed.
 * The scroll listener and the refresh callback share the swipe layout, so a pull refreshes only
 * while the list is at its top.
 */
package com.welterex.connect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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

public class FragmentAgentDetails extends Fragment {
    /**
     * Bundle keys: newInstance stores its two strings under them, and onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public FragmentAgentDetails() {

    }

    public RecyclerView fad_recyclerView;
    SearchView adsearchView;
    SwipeRefreshLayout fad_swipeRefreshLayout;
    FloatingActionButton v_add_agent_button;

    /**
     * Holds the full list from the latest reply. filterItems always searches this list, not the
     * filtered rows on screen, so deleting characters from a query brings hidden rows back.
     */
    public ArrayList<AgentsModel> agentsModelArrayList;
    AgentsCustomAdapter adapter;
    SharedPreferences prefs;
    public ProgressDialog fad_progressDialog;
    LinearLayout fad_layoutdata, fad_layoutnodata;
    LinearLayout fad_layoutaddfollowup;
    public TextView fad_empty_msg;
    public RelativeLayout fad_layout;

    String user_id;

    /**
     * Puts both strings in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; constructor arguments would be lost.
     */
    public static FragmentAgentDetails newInstance(String param1, String param2) {
        FragmentAgentDetails fragment = new FragmentAgentDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_agent_details, container, false);
        fad_recyclerView = v.findViewById(R.id.fad_recyclerView);
        adsearchView = v.findViewById(R.id.ad_searchView);
        fad_swipeRefreshLayout = v.findViewById(R.id.fad_swipeRefreshLayout);
        v_add_agent_button = v.findViewById(R.id.add_agent_button);

        // Read once per view creation and sent with every request. If no id has been saved, the
        // default value is sent instead.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = prefs.getString("user_id","");


        fad_layoutdata = v.findViewById(R.id.fad_layoutdata);
        fad_layoutnodata = v.findViewById(R.id.fad_layoutnodata);
        fad_empty_msg = v.findViewById(R.id.fad_txtblanklist);

        fad_progressDialog = new ProgressDialog(getContext());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        fad_recyclerView.setLayoutManager(linearLayoutManager);

        // getDataFromJson only queues the request and returns; its reply or error clears the
        // spinner.
        fad_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromJson();
            }
        });

        v_add_agent_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the call only when CALL_PHONE is already granted, since ACTION_CALL
                // throws SecurityException without it. Otherwise the tap does nothing and no
                // permission prompt appears.
                if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE))== PackageManager.PERMISSION_GRANTED) {
                    Intent call_work_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +"5550100000"));
                    getActivity().startActivity(call_work_intent);
                }
            }
        });

        // Allows pull-to-refresh only at the top of the list. If row 3 is the first fully shown
        // row, pos is 3 and refresh is disabled, so a downward drag scrolls the list instead. Back
        // at the top, pos is 0 and refresh is enabled again. With no fully visible row the call
        // returns -1, which also leaves refresh enabled.
        fad_recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    int pos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (pos > 0)
                        fad_swipeRefreshLayout.setEnabled(false);
                    else {
                        fad_swipeRefreshLayout.setEnabled(true);
                        // A drag that starts while a refresh is still running is halted, so the
                        // rows don't move under the spinner before new data arrives.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                                && fad_swipeRefreshLayout.isRefreshing()) {
                            recyclerView.stopScroll();
                        }
                    }

                } catch (Exception e) {
                    Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
                }
            }

        });


        // Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
        getDataFromJson();

        return v;

    }

    /**
     * Queues one POST to Constants.agent_data and returns at once; Volley calls the listeners
     * below on the main thread. The last line dereferences getContext(), so this method must only
     * be called while the fragment is attached.
     */
    public void getDataFromJson() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.agent_data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A list left before its reply came has nothing to show it in.
                if (getContext() == null) return;
                try {
                    // Each reply gets a new list, so repeated refreshes don't stack duplicate
                    // rows.
                    agentsModelArrayList = new ArrayList<AgentsModel>();
                    // These steps run before parsing, so the spinner and dialog clear even when
                    // the body turns out not to be valid JSON.
                    fad_empty_msg.setVisibility(View.GONE);
                    fad_progressDialog.dismiss();
                    fad_swipeRefreshLayout.setRefreshing(false);

                    Log.e("responsefragmentfol",response);
                    // The body must be a top-level JSON array. An object or plain text raises
                    // JSONException, and the catch turns that into a toast.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AgentsModel agentsModel = new AgentsModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException if any of these keys is missing. The
                        // catch reports it, and the visible layouts stay as they were.
                        agentsModel.setAm_id_no(jsonObject.getString("am_id_no"));
                        agentsModel.setAm_e_id_no(jsonObject.getString("am_e_id_no"));
                        agentsModel.setAm_date(jsonObject.getString("am_date"));
                        agentsModel.setAm_name(jsonObject.getString("am_name"));
                        agentsModel.setAm_number1(jsonObject.getString("am_mobile_no1"));
                        agentsModel.setAm_number2(jsonObject.getString("am_mobile_no2"));
                        agentsModel.setAm_business_area(jsonObject.getString("am_business_area"));
                        agentsModel.setAm_status(jsonObject.getString("am_status"));

                        agentsModelArrayList.add(agentsModel);
                    }
                    adapter = new AgentsCustomAdapter(getContext(), agentsModelArrayList, "");
                    fad_recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Registered again with every reply, which replaces the earlier listener. The
                    // new one filters the list that the latest reply produced.
                    adsearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // Returning false leaves submit to the SearchView's default handling,
                            // because filtering already happens on each keystroke.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            filterItems(newText);
                            return true;
                        }
                    });

                    // An empty array shows the no-data layout; one or more rows show the list.
                    if (agentsModelArrayList.size() == 0) {
                        fad_layoutdata.setVisibility(View.GONE);
                        fad_layoutnodata.setVisibility(View.VISIBLE);
                    } else {
                        fad_layoutnodata.setVisibility(View.GONE);
                        fad_layoutdata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),"server error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getContext() == null) return;
                fad_progressDialog.dismiss();
                fad_swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(),"server error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the form-encoded POST body. id is always "0", and user_id
                // is the value read in onCreateView.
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
     * Keeps, in their original order, each agent whose name, either mobile number or business area
     * contains the query, ignoring case. For example, the query "ROAD" becomes "road" and matches
     * a business area of "Market Road".
     */
    private void filterItems(String query) {
        ArrayList<AgentsModel> filteredList = new ArrayList<>();
        for (AgentsModel agentsModel : agentsModelArrayList) {
            if (agentsModel.getAm_name().toLowerCase().contains(query.toLowerCase())
                    || agentsModel.getAm_number1().toLowerCase().contains(query.toLowerCase())
                    || agentsModel.getAm_number2().toLowerCase().contains(query.toLowerCase())
                    || agentsModel.getAm_business_area().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(agentsModel);
            }
        }

        // Hands the matches to the current adapter without changing the full list, so each new
        // query starts again from every agent.
        adapter.filterList(filteredList);
    }

}
