/*
 * Shows a searchable, pull-to-refresh list of property records fetched by POST, switching between
 * two lists with a pair of radio buttons. onCreateView wires the views and listeners and reads the
 * shared user_id from default preferences, then calls getDataFromJson; the refresh gesture and
 * both radio buttons call it too. Each response rebuilds propertyListModelArrayList and a fresh
 * adapter, then re-registers the search listener so filterItems works on the latest list.
 * property_type is the shared state that picks the endpoint and decides whether a late response is
 * still wanted.
 */
package com.welterex.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class PropertyList extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String salaryrange = "0";
    public static String city_id = "0";
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public RelativeLayout layout;
    public TextView empty_msg;
    SearchView plsearchView;
    LinearLayout layoutdata, layoutnodata, layoutaddfollowup;
    PropertyListCustomAdapter adapter;
    SharedPreferences prefs;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton v_add_pro_button;
    String user_id, category_id, v_constant;
    String sub_category_id = "1";
    String languageselected;
    public ArrayList<PropertyListModel> propertyListModelArrayList;

    public RadioButton v_rb_my_pro,v_rb_oth_pro;
    /**
     * Holds "My" or "Other"; getDataFromJson picks its endpoint from it, and its response handler
     * compares against it to drop replies for a tab no longer chosen.
     */
    public String property_type = "My";

    private String mParam1;
    private String mParam2;

    public PropertyList() {
        // Required empty public constructor
    }

    /**
     * Passes both strings through the arguments Bundle, which is kept when the system recreates
     * the fragment, unlike constructor arguments; onCreate reads them back.
     */
    public static PropertyList newInstance(String param1, String param2) {
        PropertyList fragment = new PropertyList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the no-arg constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_property_list, container, false);
        recyclerView = view.findViewById(R.id.pl_recyclerView);
        plsearchView = view.findViewById(R.id.pl_searchView);

        swipeRefreshLayout = view.findViewById(R.id.pl_swipeRefreshLayout);
        v_add_pro_button = view.findViewById(R.id.pl_add_cus_button);
        // user_id falls back to "" when nothing is stored; it is sent with each request and copied
        // into every model for the adapter's ownership check.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        user_id = prefs.getString("user_id", "");
        layoutdata = view.findViewById(R.id.pl_layoutdata);
        layoutnodata = view.findViewById(R.id.pl_layoutnodata);
        empty_msg = view.findViewById(R.id.pl_txtblanklist);
        progressDialog = new ProgressDialog(getContext());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        v_rb_my_pro = view.findViewById(R.id.rb_my_pro);
        v_rb_oth_pro = view.findViewById(R.id.rb_oth_pro);

        // The "My" button starts checked to match the initial property_type of "My", so the first
        // load and the buttons agree.
        v_rb_my_pro.setChecked(true);

        //Refresher for list
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getDataFromJson();
                    }
                }
        );

        //Navigate to property entry activity
        v_add_pro_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the entry screen in insert mode; finishing the hosting activity afterwards
                // removes it from the back stack, so going back from the entry screen does not
                // return here.
                Intent i = new Intent(getActivity(), PropertyEntryActivity.class);
                i.putExtra("proformtype", "Insert");
                getActivity().startActivity(i);
                getActivity().finish();
            }
        });

        // Swipe-to-refresh is allowed only while the first item is fully visible: with item 3 at
        // the top, topRowVerticalPosition is 3 and refresh is disabled, while 0, or -1 when no
        // item is fully visible such as in an empty list, re-enables it.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                try {
                    int topRowVerticalPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (topRowVerticalPosition > 0) {
                        swipeRefreshLayout.setEnabled(false);
                    } else {
                        //always enable refreshing when list is on top
                        swipeRefreshLayout.setEnabled(true);
                        //stop swipe refresh layout on scroll
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && swipeRefreshLayout.isRefreshing()) {
                            recyclerView.stopScroll();
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the layout manager is only logged, so a scroll event does
                    // not end the screen.
                    Log.e("scrollerror", "Scroll Error : " + e.getLocalizedMessage());
                }
            }
        });

        view_listener();
        getDataFromJson();
        return view;
    }

    /**
     * Each button sets both checked states by hand so just one shows as checked, updates
     * property_type and reloads; it needs both buttons already found in onCreateView.
     */
    void view_listener(){
        v_rb_my_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v_rb_my_pro.setChecked(true);
                v_rb_oth_pro.setChecked(false);
                property_type = "My";
                getDataFromJson();
            }
        });
        v_rb_oth_pro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                v_rb_my_pro.setChecked(false);
                v_rb_oth_pro.setChecked(true);
                property_type = "Other";
                getDataFromJson();

            }
        });
    }

    //get data from json
    public void getDataFromJson() {
        // v_constant keeps its earlier value if property_type is neither string; the shown code
        // assigns only "My" or "Other".
        if (property_type.equals("My"))
            v_constant = Constants.property_data;
        else if (property_type.equals("Other"))
            v_constant = Constants.property_oth;
        // Captured per request: tapping "My" then "Other" quickly sends two requests, and if the
        // "My" reply arrives while property_type is "Other", the handler below drops it.
        final String requested_type = property_type;

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, v_constant, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Nothing to show in once the list is left, nor for a tab no longer chosen.
                if (getContext() == null || !requested_type.equals(property_type)) return;
                try {
                        // A new list is built for each response instead of clearing the old one,
                        // so the earlier adapter keeps its own data until it is replaced below.
                        propertyListModelArrayList = new ArrayList<>();
                        empty_msg.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        Log.e("responsefragmentpro", response);
                        // The body must be a JSON array of objects; getString throws JSONException
                        // when any listed key is missing, which stops the parse, shows the toast
                        // and leaves the earlier adapter attached.
                        JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PropertyListModel propertyListModel = new PropertyListModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        propertyListModel.setPm_id_no(jsonObject.getString("pm_id_no"));
                        propertyListModel.setPm_date(jsonObject.getString("pm_date"));
                        propertyListModel.setPm_owner_name(jsonObject.getString("pm_owner_name"));
                        propertyListModel.setPm_rt_name(jsonObject.getString("pm_rt_name"));
                        propertyListModel.setPm_address(jsonObject.getString("pm_address"));
                        propertyListModel.setPm_for(jsonObject.getString("pm_for"));
                        propertyListModel.setPm_mobile_no1(jsonObject.getString("pm_mobile_no1"));
                        propertyListModel.setPm_mobile_no2(jsonObject.getString("pm_mobile_no2"));
                        propertyListModel.setPm_budget(jsonObject.getString("pm_budget"));
                        propertyListModel.setPm_other_requirement(jsonObject.getString("pm_other_requirement"));
                        propertyListModel.setPm_status(jsonObject.getString("pm_status"));
                        propertyListModel.setPm_e_id_no(jsonObject.getString("pm_e_id_no"));
                        // Every row carries the logged-in user's id so the adapter can compare it
                        // with pm_e_id_no before allowing edit and close.
                        propertyListModel.setUser_e_id_no(user_id);
                        propertyListModelArrayList.add(propertyListModel);
                    }

                    // The third argument is the adapter's pushedfrom value, passed empty here.
                    adapter = new PropertyListCustomAdapter(getContext(), propertyListModelArrayList,"");
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Re-registered on every load so typing filters the list from this response;
                    // returning false on submit leaves submit to SearchView's default handling.
                    plsearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            filterItems(newText);
                            return true;
                        }
                    });

                    // An empty array hides the list container and shows the no-data layout;
                    // otherwise the reverse.
                    if (propertyListModelArrayList.size() == 0) {
                        layoutdata.setVisibility(View.GONE);
                        layoutnodata.setVisibility(View.VISIBLE);
                    } else {
                        layoutnodata.setVisibility(View.GONE);
                        layoutdata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "server error", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the fragment is detached getContext is null, so the handler returns before
                // touching views or showing a toast.
                if (getContext() == null) return;
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "server error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body; both tabs send the same two
                // fields, and only the URL differs.
                Map<String, String> pm = new HashMap<>();
                pm.put("id", "0");
                pm.put("user_id", user_id);
                return pm;
            }
        };
        ((GlobalClass) getContext().getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    //for search
    private void filterItems(String query) {
        // Collect the matching items
        ArrayList<PropertyListModel> filteredList = new ArrayList<>();
        // Case-insensitive substring match over eight text fields of the last loaded list: the
        // query "PAR" matches an address "park road" because both sides are lowercased. An empty
        // query matches every item and so restores the full list; a null field would throw on
        // toLowerCase.
        for (PropertyListModel item : propertyListModelArrayList) {
            if (item.getPm_owner_name().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_rt_name().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_address().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_for().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_mobile_no1().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_mobile_no2().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_budget().toLowerCase().contains(query.toLowerCase())
                    || item.getPm_other_requirement().toLowerCase().contains(query.toLowerCase())){
                filteredList.add(item);
            }
        }
        // Only the adapter's displayed list is replaced; propertyListModelArrayList stays
        // complete, so each later query, including a shorter one, starts again from every item.
        adapter.filterList(filteredList);
    }
}
