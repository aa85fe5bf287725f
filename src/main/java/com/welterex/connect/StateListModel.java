/*
 * Holds a state's id number and name as two public strings set at construction.
 */
package com.welterex.connect;

public class StateListModel {
    public String sp_id_no;
    public String sp_name;

    public StateListModel(String id_no, String name) {
        this.sp_id_no = id_no;
        this.sp_name = name;
    }
}
