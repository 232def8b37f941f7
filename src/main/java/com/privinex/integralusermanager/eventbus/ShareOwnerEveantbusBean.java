/*
 * Mutable carrier for a message and a total, both strings and both null until their setters are
 * called.
 */
package com.privinex.integralusermanager.eventbus;

public class ShareOwnerEveantbusBean {
    private String message;
    private String total;

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
