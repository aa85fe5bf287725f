/*
 * Holds one follow-up record as plain String fields, each with a getter and a setter. Followups
 * fills a fresh instance for each JSON object it receives. FollowupCustomAdapter reads the
 * instance when binding a row and when a tap forwards its values to another screen. Dates, times,
 * the budget and the follow-up count all stay as text, so no parsing or checking happens here.
 */
package com.welterex.connect;

public class FollowupModel {
    /**
     * Identifies the follow-up in the extras and the close request the adapter sends, where it
     * becomes the pid field.
     */
    String fu_id_no;
    String fu_p_id_no;
    String fu_date;
    String fu_time;
    /**
     * Followups' loader does not set this field, so it stays null for the records it builds.
     */
    String fu_shop_or_society_name;
    String fu_per_name;
    String fu_per_number;
    /**
     * Shown in the adapter's status view and sent as the pfutype extra on edit.
     */
    String col_next_action;
    /**
     * fu_business_type is loaded from the JSON key fu_rt_name rather than a key of its own name.
     * Followups' loader does not set fu_address, which stays null there.
     */
    String fu_business_type, fu_other_requirement, fu_address, fu_response, fu_next_applicable_date;
    /**
     * fu_for and fu_budget are read by the adapter on bind and on edit and next-action taps.
     */
    String fu_status, fu_no_of_follow_ups, fu_for, fu_budget;


    public String getFu_id_no() {
        return fu_id_no;
    }

    public void setFu_id_no(String fu_id_no) {
        this.fu_id_no = fu_id_no;
    }

    public String getFu_p_id_no() {
        return fu_p_id_no;
    }

    public void setFu_p_id_no(String fu_p_id_no) {
        this.fu_p_id_no = fu_p_id_no;
    }

    public String getFu_date() {
        return fu_date;
    }

    public void setFu_date(String fu_date) {
        this.fu_date = fu_date;
    }

    public String getFu_time() {
        return fu_time;
    }

    public void setFu_time(String fu_time) {
        this.fu_time = fu_time;
    }

    public String getFu_shop_or_society_name() {
        return fu_shop_or_society_name;
    }

    public void setFu_shop_or_society_name(String fu_shop_or_society_name) {
        this.fu_shop_or_society_name = fu_shop_or_society_name;
    }

    public String getFu_per_name() {
        return fu_per_name;
    }

    public void setFu_per_name(String fu_per_name) {
        this.fu_per_name = fu_per_name;
    }

    public String getFu_per_number() {
        return fu_per_number;
    }

    public void setFu_per_number(String fu_per_number) {
        this.fu_per_number = fu_per_number;
    }

    public String getCol_next_action() {
        return col_next_action;
    }

    public void setCol_next_action(String col_next_action) {
        this.col_next_action = col_next_action;
    }

    public String getFu_business_type() {
        return fu_business_type;
    }

    public void setFu_business_type(String fu_business_type) {
        this.fu_business_type = fu_business_type;
    }

    public String getFu_other_requirement() {
        return fu_other_requirement;
    }

    public void setFu_other_requirement(String fu_other_requirement) {
        this.fu_other_requirement = fu_other_requirement;
    }

    public String getFu_address() {
        return fu_address;
    }

    public void setFu_address(String fu_address) {
        this.fu_address = fu_address;
    }

    public String getFu_response() {
        return fu_response;
    }

    public void setFu_response(String fu_response) {
        this.fu_response = fu_response;
    }

    public String getFu_next_applicable_date() {
        return fu_next_applicable_date;
    }

    public void setFu_next_applicable_date(String fu_next_applicable_date) {
        this.fu_next_applicable_date = fu_next_applicable_date;
    }

    /**
     * fu_status and fu_no_of_follow_ups are loaded from the server, but the adapter reads neither.
     */
    public String getFu_status() {
        return fu_status;
    }

    public void setFu_status(String fu_status) {
        this.fu_status = fu_status;
    }

    public String getFu_no_of_follow_ups() {
        return fu_no_of_follow_ups;
    }

    public void setFu_no_of_follow_ups(String fu_no_of_follow_ups) {
        this.fu_no_of_follow_ups = fu_no_of_follow_ups;
    }

    public String getFu_for() {
        return fu_for;
    }

    public void setFu_for(String fu_for) {
        this.fu_for = fu_for;
    }

    public String getFu_budget() {
        return fu_budget;
    }

    public void setFu_budget(String fu_budget) {
        this.fu_budget = fu_budget;
    }
}
