/*
 * Carries a payment order's amount as text and its status as an Integer code, which stays null
 * until set.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class PayOrderStateBean {

    private String amount;
    private Integer status;

    public String getAmount() {
        return this.amount;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
