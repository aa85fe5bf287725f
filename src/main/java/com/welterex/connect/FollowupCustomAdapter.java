/*
 * Shows one card per follow-up record in a RecyclerView and turns the card's buttons into actions.
 * Rows are read from dataList, which filterList can swap for another list. Binding copies the
 * model at the given position into the text views and attaches listeners that capture that model.
 * Edit, next-action and suggestion taps start other screens with the record's values as string
 * extras. The call tap dials the stored number, and the close tap posts the record id through the
 * application's shared Volley queue and reports the outcome in a toast.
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

public class FollowupCustomAdapter extends RecyclerView.Adapter<FollowupCustomAdapter.ItemRowHolder> {

    /**
     * dataList is what the rows show and count. filterdataList is a separate copy of the items
     * given to the constructor, so swapping dataList in filterList leaves that copy as it was.
     */
    private ArrayList<FollowupModel> dataList,filterdataList;
    private Context mContext;
    /**
     * Replaced with a fresh dialog on each close tap, and the callbacks of that request hide it.
     */
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    String languageselected;
    String pushedfrom ="";

    public FollowupCustomAdapter(Context context, ArrayList<FollowupModel> dataList, String pushedfrom) {
        this.dataList = dataList;
        this.filterdataList = new ArrayList<>(dataList);
        this.mContext = context;
        this.pushedfrom = pushedfrom;
    }

    /**
     * Replaces the shown list by reference and redraws every row, so getItemCount then reports the
     * new list's size, for example 3 for a three-item list. The caller keeps the list, and later
     * changes to it show only after the next notify call.
     */
    public void filterList(ArrayList<FollowupModel> filteredList) {
        dataList = filteredList;
        notifyDataSetChanged();
    }



    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_follow_up, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        // Each bind replaces all of the holder's listeners, so every listener below acts on the
        // model read here.
        final FollowupModel followupModel = dataList.get(position);



        holder.txtpername.setText(followupModel.getFu_per_name());
        holder.txtnumber.setText(followupModel.getFu_per_number());
        holder.txtcusfor.setText(followupModel.getFu_for());
        holder.txtbusinesstype.setText(followupModel.getFu_business_type());

        holder.txtcusbudget.setText(followupModel.getFu_budget());
        holder.txtresponse.setText(followupModel.getFu_response());
        holder.txtnextapplicable.setText(followupModel.getFu_next_applicable_date());
        // The status view shows col_next_action, not fu_status.
        holder.txtstatus.setText(followupModel.getCol_next_action());
        holder.txtothreq.setText(followupModel.getFu_other_requirement());



      // Opens DataEntry in update mode with the record's values as extras. The launch uses
      // startActivity, so Followups.onActivityResult does not run when that screen closes and this
      // path does not reload the list.
      holder.ll_edit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(mContext, DataEntry.class);
              intent.putExtra("formtype", "Update");
              // pid carries the follow-up id and ppid the fu_p_id_no value. Each other key maps
              // one field, with pfutype taking col_next_action and preqtype taking the business
              // type.
              intent.putExtra("pid", followupModel.getFu_id_no().toString());
              intent.putExtra("ppid", followupModel.getFu_p_id_no().toString());
              intent.putExtra("pcusname", followupModel.getFu_per_name().toString());
              intent.putExtra("pcusmobile", followupModel.getFu_per_number().toString());
              intent.putExtra("preqtype", followupModel.getFu_business_type().toString());
              intent.putExtra("potherreq", followupModel.getFu_other_requirement().toString());
              intent.putExtra("pfutype", followupModel.getCol_next_action().toString());
              intent.putExtra("pnxtdate", followupModel.getFu_next_applicable_date().toString());
              intent.putExtra("pfor", followupModel.getFu_for().toString());
              intent.putExtra("pbudget", followupModel.getFu_budget().toString());
              mContext.startActivity(intent);
          }
      });

        holder.closefollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is sent; the row stays in dataList, because nothing here removes it
                // or notifies the adapter.
                closeFollowup(followupModel.getFu_id_no());
            }
        });

        holder.callimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls only when the call permission has already been granted
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why the permission check above is needed. Without the permission, the tap
                    // does nothing.
                    mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + followupModel.getFu_per_number().toString())));
                }
            }
        });

        // Starts AddFollowupActivity with only the follow-up id and its fu_for value.
        holder.nextaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddFollowupActivity.class);
                intent.putExtra("pid", followupModel.getFu_id_no().toString());
                intent.putExtra("pfor", followupModel.getFu_for().toString());
                mContext.startActivity(intent);

            }
        });

        holder.ll_fupsuggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the suggestion screen keyed by the follow-up id alone.
                Intent intent = new Intent(mContext, SuggestedPropertyActivity.class);
                intent.putExtra("pid", followupModel.getFu_id_no().toString());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView reuses a holder
        // only for the same position and inflates a new card for any other position.
        return position;
    }


    /**
     * Looks up each card view once, when the holder is created, so onBindViewHolder only fills and
     * wires them.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView txtpername,txtnumber,txtcusfor,txtbusinesstype,txtcusbudget, txtresponse, txtnextapplicable, txtstatus, txtothreq;
        TextView txtsocname;
        RelativeLayout item;
        LinearLayout closefollowup, nextaction, ll_fupsuggest, ll_edit;
        ImageView callimg;


        public ItemRowHolder(View itemView) {
            super(itemView);

            txtpername = itemView.findViewById(R.id.txtpername);
            this.item = itemView.findViewById(R.id.item);
            txtnumber = itemView.findViewById(R.id.txtnumber);
            txtcusfor = itemView.findViewById(R.id.txtcusfor);
            txtbusinesstype = itemView.findViewById(R.id.txtbusinesstype);

            txtcusbudget = itemView.findViewById(R.id.txtcusbudget);
            txtresponse = itemView.findViewById(R.id.txtresponse);
            txtnextapplicable = itemView.findViewById(R.id.txtnextapplicable);
            txtstatus = itemView.findViewById(R.id.txtstatus);
            txtothreq = itemView.findViewById(R.id.txtothreq);

            // The view ids differ from the field names: fupsuggest, makecall and Edit feed
            // ll_fupsuggest, callimg and ll_edit.
            ll_fupsuggest = itemView.findViewById(R.id.fupsuggest);
            closefollowup = itemView.findViewById(R.id.closefollowup);
            nextaction = itemView.findViewById(R.id.nextaction);
            callimg = itemView.findViewById(R.id.makecall);
            ll_edit = itemView.findViewById(R.id.Edit);

        }
    }


    /**
     * Posts pid as a form field to close_followup, through the app's one request queue.
     */
    private void closeFollowup(final String pid) {

        progressDialog = new ProgressDialog(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.close_followup,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.hide();
                        // Success is a substring test: a body such as {"status":"success"} shows
                        // "Successfully Closed", while any body without that word, including an
                        // empty one, shows "Failed".
                        if(response.contains("success")){
                            Toast.makeText(mContext, "Successfully Closed", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                        }


                        // Logged at error level whatever the outcome.
                        Log.e("responsefromserver", response);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and HTTP errors are logged and shown as "server error".
                        progressDialog.hide();
                        Toast.makeText(mContext, "server error", Toast.LENGTH_SHORT).show();
                        Log.e("servererror", "" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body holds exactly one field, pid, taken from the tapped record.
                Map<String, String> params = new HashMap<>();
                params.put("pid", pid);
                return params;

            }
        };
        ((GlobalClass) mContext.getApplicationContext()).getRequestQueue().add(stringRequest);
    }

}
