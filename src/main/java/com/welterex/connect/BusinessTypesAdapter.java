/*
 * Lists the fetched types and, on a tap, writes the chosen name into a field of an entry form and
 * closes the list screen. The target comes from the type string stored in GlobalClass.
 * "Requirement Type" fills DataEntry.txtbusinesstype, "Property Type" fills
 * PropertyEntryActivity.txtpropertytype, and any other value fills nothing.
 */
package com.welterex.connect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BusinessTypesAdapter extends RecyclerView.Adapter<BusinessTypesAdapter.ItemRowHolder> {
    private ArrayList<BusinessTypesModel> dataList;
    private Context mContext;
    String pushedfrom="";
    SharedPreferences prefs;
    String languageselected;
    ProgressDialog progressDialog;

    public BusinessTypesAdapter(Context context, ArrayList<BusinessTypesModel> dataList, String pushedfrom) {
        this.dataList = dataList;
        this.mContext = context;
        this.pushedfrom=pushedfrom;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_layout_business_type, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        final BusinessTypesModel businessTypesModel = dataList.get(i);
        itemRowHolder.txtbusinessname.setText(businessTypesModel.getBusinesstype());
        itemRowHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, because the tap ends by casting it and finishing
                // it whether or not a field was filled. The writes go through static fields, so
                // the target form's view must already be assigned.
                GlobalClass globalVariable = (GlobalClass) mContext.getApplicationContext();
                String g_type=globalVariable.getType();
                Log.e("global",g_type);
                if(g_type.equals("Requirement Type")){
                    DataEntry.txtbusinesstype.setText(businessTypesModel.getBusinesstype());
                }else if(g_type.equals("Property Type")){
                    PropertyEntryActivity.txtpropertytype.setText(businessTypesModel.getBusinesstype());
                }
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Giving each position its own view type means a holder is reused only at its own
        // position.
        return position;
    }

    /**
     * Only the name text and the row container are looked up, and the row container takes the
     * click.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView txtbusinessname;
        RelativeLayout item;
        ImageView callimg;
        LinearLayout nextaction,closefollowup;
        public ItemRowHolder(View itemView) {
            super(itemView);
            this.txtbusinessname =  itemView.findViewById(R.id.txtbusinessname);
            this.item = itemView.findViewById(R.id.item);

        }
    }

}
