/*
 * Shows a list of ProExpiryListModel rows in a RecyclerView, each with owner, numbers, type,
 * address, dates and ids, plus actions for that row. Binding attaches click handlers that place
 * phone calls when CALL_PHONE is granted, open ExtendPropertyActivity with the row's id as "pid",
 * or post a close request through the app's shared Volley queue. filterList swaps the list the
 * adapter reads from and redraws every row, while the constructor keeps a separate copy of the
 * first list. The close request takes its dates from adapter fields, not from the row being
 * closed.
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

public class ProExpiryListCustomAdapter  extends RecyclerView.Adapter<ProExpiryListCustomAdapter.ItemRowHolder>  {
    String languageselected;
    private Context mContext;
    SharedPreferences prefs;
    private ArrayList<ProExpiryListModel> dataList;
    View v;
    String pushedfrom="";
    /**
     * Copy made once in the constructor; filterList does not touch it, so it keeps the rows first
     * passed in.
     */
    private ArrayList<ProExpiryListModel> filterdataList;
    ProgressDialog progressDialog;
    /**
     * Sent with every close request as expdate and rndrdate; closeProperty reads them when the
     * request body is built, whatever row is being closed.
     */
    String g_expiry_date="",g_reminder_date="",button_type="";

    String g_list_type;


    /**
     * dataList is the caller's own list, so later edits to it show after a notify call, while
     * filterdataList gets a separate shallow copy of the same models.
     */
    public ProExpiryListCustomAdapter(Context context, ArrayList<ProExpiryListModel> dataList,String pushedfrom) {
        this.dataList = dataList;
        this.filterdataList = new ArrayList<>(dataList);
        this.mContext = context;

        this.pushedfrom=pushedfrom;


    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is also kept in field v, which each call overwrites, so it only ever
        // points at the latest row made.
        v =LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_exp_pro_list, parent, false);
        return new ItemRowHolder(v);
    }



    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {
        // The model is final so the click handlers below can capture it; each rebind replaces this
        // holder's listeners with ones for the new row.
        final ProExpiryListModel proExpiryListModel = dataList.get(i);
        holder.txtpername.setText(proExpiryListModel.getPm_owner_name_pro());
        holder.txtnumber.setText(proExpiryListModel.getPm_mobile_no1_pro());
        holder.txtnumber2.setText(proExpiryListModel.getPm_mobile_no2_pro());
        holder.txtpropertytype.setText(proExpiryListModel.getPm_rt_name_pro());
        holder.txtaddress.setText(proExpiryListModel.getPm_address_pro());
        holder.txtfor.setText(proExpiryListModel.getPm_for_pro());
        holder.txtexpdate.setText(proExpiryListModel.getPm_expiry_date_pro());
        holder.txtreminderdate.setText(proExpiryListModel.getPm_reminder_date_pro());
        holder.txtpmpidno.setText(proExpiryListModel.getPm_p_id_no_pro());

        // Dials the number from getPm_p_mobile_no_pro, which no text in the row shows. Without
        // CALL_PHONE granted the tap does nothing and no permission is asked for.
        holder.callcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + proExpiryListModel.getPm_p_mobile_no_pro().toString())));
                }
            }
        });
        // Passes the row's getPm_id_no_pro value as the "pid" extra, the same id closeProperty
        // sends.
        holder.extendagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExtendPropertyActivity.class);
                intent.putExtra("pid",proExpiryListModel.getPm_id_no_pro().toString());
                mContext.startActivity(intent);
            }
        });
        // The close request goes out at once, with no confirmation step, and the adapter's list is
        // left as it is whatever the reply.
        holder.closeproperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeProperty(proExpiryListModel.getPm_id_no_pro());
            }
        });

        // Dials the first number, the one shown in txtnumber, under the same permission check.
        holder.ecallimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + proExpiryListModel.getPm_mobile_no1_pro().toString())));
                }


            }
        });
        // Dials the second number; its button is hidden below whenever that number is an empty
        // string.
        holder.ecallimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + proExpiryListModel.getPm_mobile_no2_pro().toString())));
                }


            }
        });
        // When the second number is an empty string, both the number and its call button are
        // hidden; otherwise they are shown, as a filtered list may bind this holder anew.
        if(proExpiryListModel.getPm_mobile_no2_pro().equals("")){
            holder.txtnumber2.setVisibility(View.GONE);
            holder.ecallimg1.setVisibility(View.GONE);
        }else{
            holder.txtnumber2.setVisibility(View.VISIBLE);
            holder.ecallimg1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current dataList, so after filterList the count is that of the filtered list.
        return (dataList.size());
    }


    @Override
    public int getItemViewType(int position)
    {
        // Returning the position gives each row its own view type, so a holder made for position 3
        // is only recycled for position 3, and onCreateViewHolder runs once per distinct position
        // shown.
        return position;
    }

    /**
     * Sends a "Close" request for the given record id. Success is shown as a toast. On a network
     * error the dialog is hidden and "server error" is shown.
     */
    private void closeProperty(final String pid) {
        // A new dialog is made on each call, replacing whatever the field held from an earlier
        // close.
        progressDialog = new ProgressDialog(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.close_property,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hide();
                        // Success means the substring "success" appears anywhere in the body; any
                        // other reply that reaches this listener shows "Failed".
                        if (response.contains("success")) {
                            Toast.makeText(mContext, "Successfully Closed", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("responseclosepro", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.hide();
                        Toast.makeText(mContext, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", ""+error);


                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form body: pid is the row id, type is fixed at "Close", and both dates come from
                // the adapter fields rather than from the row.
                Map<String, String> map = new HashMap<String, String>();

                map.put("pid", pid);
                map.put("type", "Close");
                map.put("expdate", g_expiry_date);
                map.put("rndrdate", g_reminder_date);

                return map;
            }
        };

        // Every call goes through the app's one request queue.
        ((GlobalClass) mContext.getApplicationContext()).getRequestQueue().add(stringRequest);
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets text, visibility
     * and listeners.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        RelativeLayout item,eitem;
        TextView txtpername,txtnumber,txtnumber2,txtpropertytype,txtaddress,txtfor,txtexpdate,txtreminderdate,txtpmpidno,txtpmpmobileno;
        LinearLayout closeproperty,callcustomer,extendagreement;
        ImageView callimg,callimg1,ecallimg,ecallimg1;

        public ItemRowHolder(View itemView) {
            super(itemView);
            txtpername=itemView.findViewById(R.id.clepl_txtpername);

            eitem = itemView.findViewById(R.id.clepl_item);
            txtnumber=itemView.findViewById(R.id.clepl_txtnumber);
            txtnumber2=itemView.findViewById(R.id.clepl_txtnumber2);
            txtpropertytype=itemView.findViewById(R.id.clepl_txtbusinesstype);
            txtaddress=itemView.findViewById(R.id.clepl_txtaddress);
            txtfor=itemView.findViewById(R.id.clepl_txtfor);
            txtexpdate=itemView.findViewById(R.id.clepl_expiry_date);
            txtreminderdate=itemView.findViewById(R.id.clepl_reminder_date);
            txtpmpidno=itemView.findViewById(R.id.clepl_pm_p_id_no);
            txtpmpmobileno=itemView.findViewById(R.id.clepl_pm_p_mobile_no);
            closeproperty=itemView.findViewById(R.id.clepl_close);
            callcustomer=itemView.findViewById(R.id.clepl_callcustomer);
            extendagreement=itemView.findViewById(R.id.clepl_extend);
            ecallimg=itemView.findViewById(R.id.clepl_makecall);
            ecallimg1=itemView.findViewById(R.id.clepl_makecall1);



        }
    }

    //filter
    public void filterList(ArrayList<ProExpiryListModel> filteredList) {
        // Replaces the reference, not the contents: the adapter now reads the caller's list.
        // notifyDataSetChanged rebinds every visible row, which also resets the second-number
        // visibility for each.
        dataList = filteredList;
        notifyDataSetChanged();
    }

}
