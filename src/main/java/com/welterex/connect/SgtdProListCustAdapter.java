/*
 * For each position it takes that element of the list and copies eight of its getters into the
 * eight TextViews of one row. The constructor keeps the caller's list itself, not a copy. After
 * the caller changes the list, the adapter must be notified before the rows redraw. The holder
 * looks up the views once per inflated row, so binding a recycled row only sets its text.
 */
package com.welterex.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the properties suggested for one follow-up: owner, both numbers, type, address, for,
 * budget and other requirement.
 */
public class SgtdProListCustAdapter extends RecyclerView.Adapter<SgtdProListCustAdapter.ItemRowHolder> {
    private ArrayList<SuggestedProListModel> dataList;
    private Context mContext;
    String pushedfrom = "";

    public SgtdProListCustAdapter(Context context, ArrayList<SuggestedProListModel> dataList, String pushedfrom) {
        this.dataList = dataList;
        this.mContext = context;
        this.pushedfrom = pushedfrom;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's parameters apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_suggested_property, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // The position is within 0 to size minus 1, as getItemCount reports.
        SuggestedProListModel suggestedProListModel = dataList.get(position);
        holder.txtpername.setText(suggestedProListModel.getPm_owner_name());
        holder.txtnumber.setText(suggestedProListModel.getPm_mobile_no1());
        holder.txtnumber2.setText(suggestedProListModel.getPm_mobile_no2());
        holder.txtpropertytype.setText(suggestedProListModel.getPm_rt_name());
        holder.txtaddress.setText(suggestedProListModel.getPm_address());
        holder.txtfor.setText(suggestedProListModel.getPm_for());
        holder.txtbudget.setText(suggestedProListModel.getPm_budget());
        holder.txtothreq.setText(suggestedProListModel.getPm_other_requirement());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return dataList.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView txtpername, txtnumber, txtnumber2, txtpropertytype, txtaddress, txtfor, txtbudget, txtothreq;

        public ItemRowHolder(View itemView) {
            super(itemView);
            txtpername = itemView.findViewById(R.id.clsp_txtpername);
            txtnumber = itemView.findViewById(R.id.clsp_txtnumber);
            txtnumber2 = itemView.findViewById(R.id.clsp_txtnumber2);
            // The property type is bound to the view with id clsp_txtbusinesstype.
            txtpropertytype = itemView.findViewById(R.id.clsp_txtbusinesstype);
            txtaddress = itemView.findViewById(R.id.clsp_txtaddress);
            txtfor = itemView.findViewById(R.id.clsp_txtfor);
            txtbudget = itemView.findViewById(R.id.clsp_txtbudget);
            txtothreq = itemView.findViewById(R.id.clsp_txtothreq);
        }
    }
}
