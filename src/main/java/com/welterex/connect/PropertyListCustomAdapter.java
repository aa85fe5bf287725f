/*
 * Binds PropertyListModel rows to list items and handles each row's actions: edit, close, and a
 * phone call to either number. PropertyList creates it with the loaded list and later swaps the
 * displayed list through filterList. Edit and close go ahead only when the row's pm_e_id_no equals
 * the user id stored in the same row; edit opens the entry screen with the row's fields as extras,
 * while close posts the row id through the application's request queue.
 */
package com.welterex.connect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PropertyListCustomAdapter extends RecyclerView.Adapter<PropertyListCustomAdapter.ItemRowHolder> {

    /**
     * The list that is displayed and counted; filterList replaces it by reference.
     */
    private ArrayList<PropertyListModel> dataList;
    private ArrayList<PropertyListModel> filterdataList;
    private Context mContext;
    View v;

    SharedPreferences prefs;
    ProgressDialog progressDialog;
    String languageselected;
    String g_list_type;
    String pushedfrom = "";
    String g_expiry_date = "";
    String g_reminder_date = "";

    public PropertyListCustomAdapter(Context context, ArrayList<PropertyListModel> dataList, String pushedfrom) {
        this.dataList = dataList;
        // A copy taken at construction, so later changes to the caller's list do not reach it.
        filterdataList = new ArrayList<>(dataList);
        this.mContext = context;
        this.pushedfrom = pushedfrom;
    }

    /**
     * The given list becomes the displayed one and a full rebind is requested; PropertyList passes
     * a list built from its complete data, so items removed by one query can come back on the
     * next.
     */
    public void filterList(ArrayList<PropertyListModel> filterdList) {
        this.dataList = filterdList;
        notifyDataSetChanged();
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // v keeps only the most recently inflated row view.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_property_list, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // position indexes dataList, which after filterList is the filtered list, so the row bound
        // matches the count getItemCount reported.
        final PropertyListModel propertyListModel = dataList.get(position);
        holder.txtpername.setText(propertyListModel.getPm_owner_name());
        holder.txtnumber.setText(propertyListModel.getPm_mobile_no1());
        holder.txtnumber2.setText(propertyListModel.getPm_mobile_no2());
        holder.txtpropertytype.setText(propertyListModel.getPm_rt_name());
        holder.txtaddress.setText(propertyListModel.getPm_address());
        holder.txtfor.setText(propertyListModel.getPm_for());
        holder.txtbudget.setText(propertyListModel.getPm_budget());
        holder.txtothreq.setText(propertyListModel.getPm_other_requirement());


        //listener for edit property
        holder.veditprop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are compared as exact strings: pm_e_id_no "12" with user_e_id_no "12" opens
                // the editor, while "12" against "7", or "05" against "5", shows the toast
                // instead.
                if (propertyListModel.getPm_e_id_no().equals(propertyListModel.getUser_e_id_no())) {
                    Intent intent = new Intent(mContext, PropertyEntryActivity.class);
                    intent.putExtra("proformtype", "Update");
                    intent.putExtra("pmid", propertyListModel.getPm_id_no().toString());
                    intent.putExtra("pmownername", propertyListModel.getPm_owner_name().toString());
                    intent.putExtra("pmmobileno1", propertyListModel.getPm_mobile_no1().toString());
                    intent.putExtra("pmmobileno2", propertyListModel.getPm_mobile_no2().toString());
                    intent.putExtra("pmrtname", propertyListModel.getPm_rt_name().toString());
                    intent.putExtra("pmaddress", propertyListModel.getPm_address().toString());
                    intent.putExtra("pmfor", propertyListModel.getPm_for().toString());
                    intent.putExtra("pmbudget", propertyListModel.getPm_budget().toString());
                    intent.putExtra("pmotherrequirement", propertyListModel.getPm_other_requirement().toString());
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "This is not your property. You cannot Edit this.", Toast.LENGTH_SHORT).show();
                }
            }

        });
        holder.closeproperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (propertyListModel.getPm_e_id_no().equals(propertyListModel.getUser_e_id_no())) {
                    // Only the id is passed on; the list is not reloaded here, so the row stays
                    // visible until the fragment fetches again.
                    closeProperty(propertyListModel.getPm_id_no());
                } else {
                    Toast.makeText(mContext, "This is not your property. You cannot Close this.", Toast.LENGTH_SHORT).show();
                }

            }

        });


        //listener for call1
        holder.callimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials at once and needs the CALL_PHONE runtime permission; without
                // it the tap does nothing, as no permission request is made here.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + propertyListModel.getPm_mobile_no1().toString())));
                }
            }

        });

        //listener for call2
        holder.callimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + propertyListModel.getPm_mobile_no2().toString())));
                }
            }

        });

        // Both branches set visibility because a reused holder may carry the other state: "" hides
        // the second number and its call icon, anything else shows them.
        if (propertyListModel.getPm_mobile_no2().equals("")) {
            holder.txtnumber2.setVisibility(View.GONE);
            holder.callimg1.setVisibility(View.GONE);
        } else {
            holder.txtnumber2.setVisibility(View.VISIBLE);
            holder.callimg1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, and RecyclerView reuses a holder only for the
        // same type, so a holder is never shared between positions.
        return position;
    }


    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView txtpername;
        RelativeLayout item;
        TextView txtnumber, txtnumber2, txtpropertytype, txtaddress, txtfor, txtexpdate, txtreminderdate, txtpmpmobileno, txtpmpidno, txtbudget, txtothreq;
        LinearLayout veditprop, closeproperty;
        RelativeLayout eitem;
        ImageView ecallimg, callimg, callimg1, ecallimg1;

        public ItemRowHolder(View itemView) {
            super(itemView);
            txtpername = itemView.findViewById(R.id.clpl_txtpername);
            item = itemView.findViewById(R.id.clpl_item);
            txtnumber = itemView.findViewById(R.id.clpl_txtnumber);
            txtnumber2 = itemView.findViewById(R.id.clpl_txtnumber2);
            txtpropertytype = itemView.findViewById(R.id.clpl_txtbusinesstype);
            txtaddress = itemView.findViewById(R.id.clpl_txtaddress);
            txtfor = itemView.findViewById(R.id.clpl_txtfor);
            txtbudget = itemView.findViewById(R.id.clpl_txtbudget);
            txtothreq = itemView.findViewById(R.id.clpl_txtothreq);
            veditprop = itemView.findViewById(R.id.clpledit);
            closeproperty = itemView.findViewById(R.id.clpl_closeproperty);
            callimg = itemView.findViewById(R.id.clpl_makecall);
            callimg1 = itemView.findViewById(R.id.clpl_makecall1);

        }
    }

    /**
     * Posts the id with type "Close" plus the current expiry and reminder strings, both
     * initialised to "" in this class.
     */
    private void closeProperty(final String pid) {
        progressDialog = new ProgressDialog(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.close_property, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                // A substring test: a body of "success" or {"status":"success"} shows
                // "Successfully Closed", any other body shows "Failed".
                if (response.contains("success")) {
                    Toast.makeText(mContext, "Successfully Closed", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                }
                Log.e("responseclosepro", response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                Toast.makeText(mContext, "server error", Toast.LENGTH_SHORT).show();
                Log.e("servererror", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> pm = new HashMap<>();
                pm.put("pid", pid);
                pm.put("type", "Close");
                pm.put("expdate", g_expiry_date);
                pm.put("rndrdate", g_reminder_date);
                return pm;
            }
        };

        ((GlobalClass) mContext.getApplicationContext()).getRequestQueue().add(stringRequest);
    }
}
