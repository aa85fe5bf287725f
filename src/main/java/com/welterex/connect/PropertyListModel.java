/*
 * Holds one property record as strings, filled from the list JSON by PropertyList and read by the
 * adapter for display, search, editing and closing. Every field starts null until its setter runs;
 * PropertyList sets twelve fields from each JSON object plus user_e_id_no, and leaves the expiry
 * date, reminder date, pm_p_id_no and pm_p_mobile_no fields null.
 */
package com.welterex.connect;

public class PropertyListModel {
    /**
     * Fields are package-private, so code in this package can also read or write them directly,
     * without the accessors.
     */
    String pm_id_no,pm_date,pm_owner_name,pm_rt_name,pm_address,pm_for,pm_mobile_no1,pm_mobile_no2,pm_status,pm_expiry_date,pm_reminder_date,pm_p_id_no,pm_p_mobile_no;
    /**
     * pm_e_id_no comes from the server for each row, while user_e_id_no is the logged-in user's id
     * copied in by PropertyList; the adapter compares the two before edit or close.
     */
    String pm_budget,pm_other_requirement,pm_e_id_no,user_e_id_no;

    public String getPm_id_no() {
        return pm_id_no;
    }

    public void setPm_id_no(String pm_id_no) {
        this.pm_id_no = pm_id_no;
    }

    public String getPm_date() {
        return pm_date;
    }

    public void setPm_date(String pm_date) {
        this.pm_date = pm_date;
    }

    public String getPm_owner_name() {
        return pm_owner_name;
    }

    public void setPm_owner_name(String pm_owner_name) {
        this.pm_owner_name = pm_owner_name;
    }

    public String getPm_rt_name() {
        return pm_rt_name;
    }

    public void setPm_rt_name(String pm_rt_name) {
        this.pm_rt_name = pm_rt_name;
    }

    public String getPm_address() {
        return pm_address;
    }

    public void setPm_address(String pm_address) {
        this.pm_address = pm_address;
    }

    public String getPm_for() {
        return pm_for;
    }

    public void setPm_for(String pm_for) {
        this.pm_for = pm_for;
    }

    public String getPm_mobile_no1() {
        return pm_mobile_no1;
    }

    public void setPm_mobile_no1(String pm_mobile_no1) {
        this.pm_mobile_no1 = pm_mobile_no1;
    }

    public String getPm_mobile_no2() {
        return pm_mobile_no2;
    }

    /**
     * The adapter hides the second number and its call icon when this is "", so a missing number
     * must arrive as an empty string rather than null.
     */
    public void setPm_mobile_no2(String pm_mobile_no2) {
        this.pm_mobile_no2 = pm_mobile_no2;
    }

    public String getPm_status() {
        return pm_status;
    }

    public void setPm_status(String pm_status) {
        this.pm_status = pm_status;
    }

    public String getPm_expiry_date() {
        return pm_expiry_date;
    }

    public void setPm_expiry_date(String pm_expiry_date) {
        this.pm_expiry_date = pm_expiry_date;
    }

    public String getPm_reminder_date() {
        return pm_reminder_date;
    }

    public void setPm_reminder_date(String pm_reminder_date) {
        this.pm_reminder_date = pm_reminder_date;
    }

    public String getPm_p_id_no() {
        return pm_p_id_no;
    }

    public void setPm_p_id_no(String pm_p_id_no) {
        this.pm_p_id_no = pm_p_id_no;
    }

    public String getPm_p_mobile_no() {
        return pm_p_mobile_no;
    }

    public void setPm_p_mobile_no(String pm_p_mobile_no) {
        this.pm_p_mobile_no = pm_p_mobile_no;
    }

    public String getPm_budget() {
        return pm_budget;
    }

    public void setPm_budget(String pm_budget) {
        this.pm_budget = pm_budget;
    }

    public String getPm_other_requirement() {
        return pm_other_requirement;
    }

    public void setPm_other_requirement(String pm_other_requirement) {
        this.pm_other_requirement = pm_other_requirement;
    }

    public String getPm_e_id_no() {
        return pm_e_id_no;
    }

    public void setPm_e_id_no(String pm_e_id_no) {
        this.pm_e_id_no = pm_e_id_no;
    }

    /**
     * Read by the adapter on each edit or close tap; it is "" when no user_id was stored in
     * preferences.
     */
    public String getUser_e_id_no() {
        return user_e_id_no;
    }

    public void setUser_e_id_no(String user_e_id_no) {
        this.user_e_id_no = user_e_id_no;
    }
}
