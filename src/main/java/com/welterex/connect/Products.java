/*
 * Bundles nine strings for one record in public fields, filled by the constructor in argument
 * order with no checks.
 */
package com.welterex.connect;

public class Products {
    public String id_no;
    public String date;
    public String name;
    public String rt_name;
    public String pmfor;
    public String address;
    public String mobile1;
    public String mobile2;
    public String pmstatus;

    /**
     * Arguments map one to one onto fields of the same order; the fields stay public and writable
     * afterwards.
     */
    public Products(String id_no, String date, String name, String rt_name, String pmfor, String address, String mobile1, String mobile2,String pmstatus) {
        this.id_no = id_no;
        this.date = date;
        this.name = name;
        this.rt_name = rt_name;
        this.pmfor = pmfor;
        this.address = address;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
        this.pmstatus = pmstatus;
    }


}
