/*
 * Plain holder for the backend's answer to an order. It keeps a success flag, a message, the user
 * id, the order id, a pay mode string and a page url, each stored as given with no checks.
 */
package com.jl.fsdk.model;

/**
 * The backend's answer to an order, filled by FApi.createOrder.
 */
public class Fgpy {
    private boolean result;
    private String msg;
    private String uid;
    private String orderid;
    private String payself;
    private String purl;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }
}
