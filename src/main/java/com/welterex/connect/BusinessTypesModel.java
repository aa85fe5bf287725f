package com.welterex.connect;

/**
 * One requirement or property type, as the server sends it: an id and a display name.
 */
public class BusinessTypesModel {
    String businessid;
    String businesstype;

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }
}
