/*
 * Holds one row of the expiry list as plain strings, with a getter and setter per field and no
 * checks or conversion. The list adapter reads its values for display, calls and the close
 * request, and a null stored here is returned as is.
 */
package com.welterex.connect;

public class ProExpiryListModel {
    /**
     * Sent as "pid" by the adapter, both to the extend screen and in the close request.
     */
    String v_pm_id_no;
    String v_pm_date;
    String v_pm_mobile_no1;
    String v_pm_mobile_no2;
    String v_pm_owner_name;
    String v_pm_rt_name;
    String v_pm_address;
    String v_pm_budget;
    String v_pm_other_requirement;
    String v_pm_for;
    String v_pm_status;
    String v_pm_expiry_date;
    String v_pm_reminder_date;
    /**
     * Shown in the row's id text; the row actions send v_pm_id_no instead.
     */
    String v_pm_p_id_no;
    /**
     * Number dialled by the row's customer call action; the adapter does not display it.
     */
    String v_pm_p_mobile_no;


    public String getPm_id_no_pro()
    {

        return v_pm_id_no;
    }

    public void setPm_id_no_pro(String pm_id_no) {

        this.v_pm_id_no=pm_id_no;
    }
    public String getPm_date_pro()
    {

        return v_pm_date;
    }

    public void setPm_date_pro(String pm_date) {

        this.v_pm_date=pm_date;
    }
    public String getPm_owner_name_pro()
    {

        return v_pm_owner_name;
    }

    public void setPm_owner_name_pro(String pm_owner_name) {

        this.v_pm_owner_name=pm_owner_name;
    }

    public String getPm_rt_name_pro()
    {

        return v_pm_rt_name;
    }

    public void setPm_rt_name_pro(String pm_rt_name) {

        this.v_pm_rt_name=pm_rt_name;
    }
    public String getPm_address_pro()
    {

        return v_pm_address;
    }

    public void setPm_address_pro(String pm_address) {

        this.v_pm_address=pm_address;
    }

    public String getPm_for_pro()
    {

        return v_pm_for;
    }

    public void setPm_for_pro(String pm_for) {

        this.v_pm_for=pm_for;
    }

    public String getPm_mobile_no1_pro()
    {

        return v_pm_mobile_no1;
    }

    public void setPm_mobile_no1_pro(String pm_mobile_no1) {

        this.v_pm_mobile_no1=pm_mobile_no1;
    }
    /**
     * The adapter hides the second number and its call button when this returns an empty string.
     */
    public String getPm_mobile_no2_pro()
    {

        return v_pm_mobile_no2;
    }

    public void setPm_mobile_no2_pro(String pm_mobile_no2) {

        this.v_pm_mobile_no2=pm_mobile_no2;
    }

    public String getPm_status_pro()
    {

        return v_pm_status;
    }

    public void setPm_status_pro(String pm_status) {

        this.v_pm_status=pm_status;
    }
    public String getPm_expiry_date_pro()
    {

        return v_pm_expiry_date;
    }

    public void setPm_expiry_date_pro(String pm_expiry_date) {

        this.v_pm_expiry_date=pm_expiry_date;
    }

    public String getPm_reminder_date_pro()
    {

        return v_pm_reminder_date;
    }

    public void setPm_reminder_date_pro(String pm_reminder_date) {

        this.v_pm_reminder_date=pm_reminder_date;
    }

    public String getPm_p_id_no_pro()
    {

        return v_pm_p_id_no;
    }

    public void setPm_p_id_no_pro(String pm_p_id_no) {

        this.v_pm_p_id_no=pm_p_id_no;
    }
    public String getPm_p_mobile_no_pro()
    {

        return v_pm_p_mobile_no;
    }

    public void setPm_p_mobile_no_pro(String pm_p_mobile_no) {

        this.v_pm_p_mobile_no=pm_p_mobile_no;
    }


    /**
     * Budget and other requirement accessors lack the _pro suffix the others use; the list adapter
     * reads neither.
     */
    public String getPm_budget() {
        return v_pm_budget;
    }

    public void setPm_budget(String v_pm_budget) {
        this.v_pm_budget = v_pm_budget;
    }

    public String getPm_other_requirement() {
        return v_pm_other_requirement;
    }

      public void setPm_other_requirement(String v_pm_other_requirement) {
        this.v_pm_other_requirement = v_pm_other_requirement;
    }

}
