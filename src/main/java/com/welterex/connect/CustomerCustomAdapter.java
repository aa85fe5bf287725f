/*
 * Feeds a RecyclerView with follow-up customer records, one row per CustomerModel inflated from
 * cust_lay_show_customer. Rows are read from dataList when they are bound, so filterList swaps
 * that reference and forces a full redraw. Each holder caches its views once, and onBindViewHolder
 * fills them and wires a call button that dials the record's number only when CALL_PHONE is
 * already granted.
 */
package com.welterex.connect;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomerCustomAdapter extends RecyclerView.Adapter<CustomerCustomAdapter.ItemRowHolder> {
    private ArrayList<CustomerModel> dataList;
    private ArrayList<CustomerModel> filterdataList;
    private Context mContext;
    ProgressDialog progressDialog;
    String pushedfrom = "";
    String languageselected;
    SharedPreferences prefs;

    /**
     * The caller's list becomes the displayed list itself, so later edits to it show after a
     * notify, while filterdataList gets its own shallow copy of the starting entries.
     */
    public CustomerCustomAdapter(Context context, ArrayList<CustomerModel> dataList, String pushedfrom) {
        this.dataList = dataList;
        filterdataList = new ArrayList<>(dataList);
        this.mContext = context;
        this.pushedfrom = pushedfrom;

    }

    /**
     * Replaces the displayed list outright instead of copying it and redraws every row, since
     * notifyDataSetChanged carries no positions; an empty list shows no rows.
     */
    public void filterList(ArrayList<CustomerModel> filterdNames) {
        this.dataList = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public ItemRowHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cust_lay_show_customer,
                        parent,
                        false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, final int position) {
        final CustomerModel customerModel = dataList.get(position);

        holder.txtpername.setText(customerModel.getFu_per_name());
        holder.txtnumber.setText(customerModel.getFu_per_number());
        holder.txtcusfor.setText(customerModel.getFu_for());
        holder.txtbusinesstype.setText(customerModel.getFu_business_type());
        holder.txtcusbudget.setText(customerModel.getFu_budget());
        holder.txtresponse.setText(customerModel.getFu_response());
        holder.txtnextapplicable.setText(customerModel.getFu_next_applicable_date());
        // The status view is filled from the next-action value, not from fu_status.
        holder.txtstatus.setText(customerModel.getCol_next_action());
        holder.txtothreq.setText(customerModel.getFu_other_requirement());

        // Without the permission the tap does nothing and no request is made; with it ACTION_CALL
        // dials at once, so a stored number 12345 becomes tel:12345.
        holder.callimg.setOnClickListener(v -> {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerModel.getFu_per_number().toString())));
            }

        });


    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and inflates a new one for each other position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView txtsocname,txtresponse,txtbusinesstype,txtpername,txtnextapplicable,txtnumber,txtstatus,txtcusfor,txtcusbudget,
                txtothreq;
        LinearLayout nextaction, closefollowup, ll_edit,ll_fupsuggest;

        RelativeLayout item;
        ImageView callimg;


        public ItemRowHolder(View itemView) {
            super(itemView);

            txtpername = itemView.findViewById(R.id.clsc_txtpername);
            item = itemView.findViewById(R.id.clsc_item);
            txtnumber = itemView.findViewById(R.id.clsc_txtnumber);
            txtcusfor = itemView.findViewById(R.id.clsc_txtcusfor);
            txtbusinesstype = itemView.findViewById(R.id.clsc_txtbusinesstype);
            txtcusbudget = itemView.findViewById(R.id.clsc_txtcusbudget);
            txtresponse = itemView.findViewById(R.id.clsc_txtresponse);
            txtnextapplicable = itemView.findViewById(R.id.clsc_txtnextapplicable);
            txtstatus = itemView.findViewById(R.id.clsc_txtstatus);
            txtothreq = itemView.findViewById(R.id.clsc_txtothreq);
            callimg = itemView.findViewById(R.id.clsc_makecall);


        }



    }

}
