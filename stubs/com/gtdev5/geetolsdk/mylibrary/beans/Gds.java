// Stand-in for the billing SDK: one package for sale (remark = characters, price in yuan).
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Gds {
    private final int id;
    private final String remark;
    private final String price;

    public Gds(int id, String remark, String price) {
        this.id = id;
        this.remark = remark;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }
}
