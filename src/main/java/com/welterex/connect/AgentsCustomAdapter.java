/*
 * Shows agent records in a RecyclerView, one row per record, with buttons to call either number,
 * edit the record or close it. Rows are read from dataList, which filterList can swap for another
 * list. The constructor also copies the first list into filterdataList. Edit opens
 * AgentEntryActivity in Update mode with the row's fields as extras, using the same keys that
 * activity reads. Close posts the agent id to the close endpoint and reports the reply with a
 * toast, and the rows stay as they are.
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

public class AgentsCustomAdapter extends RecyclerView.Adapter<AgentsCustomAdapter.ItemRowHolder> {
        private ArrayList<AgentsModel> dataList;
        /**
         * Copy of the list as first passed in, so replacing dataList through filterList does not
         * change it.
         */
        private ArrayList<AgentsModel> filterdataList;
        private Context mContext;
        String pushedfrom="";
        SharedPreferences prefs;
        String languageselected;
        ProgressDialog progressDialog;

        public AgentsCustomAdapter(Context context, ArrayList<AgentsModel> dataList,String pushedfrom) {
            this.dataList = dataList;
            this.filterdataList=new ArrayList<>(dataList);
            this.mContext = context;
            this.pushedfrom=pushedfrom;
        }
        /**
         * Takes the given list itself rather than a copy, then rebinds every row. Later changes
         * the caller makes to that list show up at the next bind.
         */
        public void filterList(ArrayList<AgentsModel> filteredList) {
            dataList = filteredList;
            notifyDataSetChanged();
        }
        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                       .inflate(R.layout.custom_layout_agent_details, viewGroup, false);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
            // The listeners below capture this row's model, so a click acts on the agent bound
            // here at bind time.
            final AgentsModel agentsModel = dataList.get(i);

                itemRowHolder.txtname.setText(agentsModel.getAm_name());
                itemRowHolder.txtnumber1.setText(agentsModel.getAm_number1());
                itemRowHolder.txtnumber2.setText(agentsModel.getAm_number2());
                itemRowHolder.txtbusinessarea.setText(agentsModel.getAm_business_area());
                itemRowHolder.acd_callimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling needs CALL_PHONE already granted. Without it the tap does
                        // nothing, and no permission request is made here. ACTION_CALL dials the
                        // number at once, and the number must be non-null because toString is
                        // called on it.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + agentsModel.getAm_number1().toString())));
                    }
                    }
                });
                itemRowHolder.acd_callimg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the first call button, for the second number. This button
                        // is visible only when that number is non-empty, as set below.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + agentsModel.getAm_number2().toString())));
                        }
                    }
                });
                itemRowHolder.acd_ll_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra keys must match those read in AgentEntryActivity.onCreate.
                        // "Update" must be spelled exactly so the form prefills and sends this id
                        // instead of "0".
                        Intent intent = new Intent(mContext, AgentEntryActivity.class);
                        intent.putExtra("agformtype", "Update");
                        intent.putExtra("amid", agentsModel.getAm_id_no());
                        intent.putExtra("amname", agentsModel.getAm_name());
                        intent.putExtra("ammobile1", agentsModel.getAm_number1());
                        intent.putExtra("ammobile2", agentsModel.getAm_number2());
                        intent.putExtra("ambusarea", agentsModel.getAm_business_area());
                        mContext.startActivity(intent);
                    }
                });
                itemRowHolder.acd_ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close request is sent straight away, with no confirmation step.
                        closeAgent(agentsModel.getAm_id_no());
                    }
                });
                // getAm_number2 must not be null here. An empty second number hides both its text
                // and its call button; any other shows them again.
                if(agentsModel.getAm_number2().equals("")){
                    itemRowHolder.txtnumber2.setVisibility(View.GONE);
                    itemRowHolder.acd_callimg2.setVisibility(View.GONE);
                }else{
                    itemRowHolder.txtnumber2.setVisibility(View.VISIBLE);
                    itemRowHolder.acd_callimg2.setVisibility(View.VISIBLE);
                }

        }

        @Override
        public int getItemCount() {
            // Counts the current list, which after filterList is the filtered one.
            return dataList.size();
        }

    /**
     * Each position gets its own view type, so a holder is only reused at the same position. A
     * filtered list can put another agent there, so the views hidden above are set back too.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }
    /**
     * Holds the views of one row, looked up once when the holder is created so that binding does
     * not search the layout again.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
           TextView txtname,txtnumber1,txtnumber2,txtbusinessarea;
           RelativeLayout acd_item;
           LinearLayout acd_ll_edit,acd_ll_close;
           ImageView acd_callimg,acd_callimg2;
            public ItemRowHolder(View itemView) {
            super(itemView);
            this.txtname =  itemView.findViewById(R.id.clad_txtpername);
            this.acd_item = itemView.findViewById(R.id.clad_item);
            this.txtnumber1 = itemView.findViewById(R.id.clad_txtnumber);
            this.txtnumber2 = itemView.findViewById( R.id.clad_txtnumber2);
            this.txtbusinessarea = itemView.findViewById( R.id.clad_txtbusinessarea);
            this.acd_callimg = itemView.findViewById( R.id.clad_makecall);
            this.acd_callimg2 = itemView.findViewById( R.id.clad_makecall1);
            this.acd_ll_edit = itemView.findViewById( R.id.clad_edit);
            this.acd_ll_close = itemView.findViewById( R.id.clad_close);
            }
        }
        /**
         * Posts only the agent id, under "amid". Any reply containing "success" counts as closed,
         * and any other reply, an empty one included, shows "Failed". Network and HTTP errors
         * reach the error listener instead. Each call builds a new progress dialog.
         */
        private void closeAgent(final String amid){
        progressDialog=new ProgressDialog(mContext);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.close_agents,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                         progressDialog.hide();
                        if (response.contains("success")) {
                         Toast.makeText(mContext, "Successfully Closed", Toast.LENGTH_SHORT).show();
                         } else{
                            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();

                        }
                        Log.e("responsefromserver", response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.hide();
                        Toast.makeText(mContext, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror",volleyError+"");
                    }
                }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("amid",amid);
                return params;
            }
        };
       ((GlobalClass) mContext.getApplicationContext()).getRequestQueue().add(stringRequest);
    }

}
