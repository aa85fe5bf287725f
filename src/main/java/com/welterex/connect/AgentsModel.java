/*
 * Holds one agent record as plain strings, set and read through getters and setters that do no
 * checks or conversion.
 */
package com.welterex.connect;

public class AgentsModel {
            /**
             * The fields are package-private, so code in this package can also set them directly.
             * am_id_no identifies the record in the edit and close requests. am_number2 must be
             * non-null when a row is bound, because the adapter calls equals on it.
             */
            String am_id_no;
            String am_e_id_no;
            String am_date;
            String am_name;
            String am_number1;
            String am_number2;
            String am_business_area;
            String am_status;

    public String getAm_id_no() {
        return am_id_no;
    }

    public void setAm_id_no(String am_id_no) {
        this.am_id_no = am_id_no;
    }

    public String getAm_e_id_no() {
        return am_e_id_no;
    }

    public void setAm_e_id_no(String am_e_id_no) {
        this.am_e_id_no = am_e_id_no;
    }

    public String getAm_date() {
        return am_date;
    }

    public void setAm_date(String am_date) {
        this.am_date = am_date;
    }

    public String getAm_name() {
        return am_name;
    }

    public void setAm_name(String am_name) {
        this.am_name = am_name;
    }

    public String getAm_number1() {
        return am_number1;
    }

    public void setAm_number1(String am_number1) {
        this.am_number1 = am_number1;
    }

    public String getAm_number2() {
        return am_number2;
    }

    public void setAm_number2(String am_number2) {
        this.am_number2 = am_number2;
    }

    public String getAm_business_area() {
        return am_business_area;
    }

    public void setAm_business_area(String am_business_area) {
        this.am_business_area = am_business_area;
    }

    public String getAm_status() {
        return am_status;
    }

    public void setAm_status(String am_status) {
        this.am_status = am_status;
    }

}
