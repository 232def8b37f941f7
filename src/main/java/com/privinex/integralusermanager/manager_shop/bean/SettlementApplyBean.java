/*
 * Pairs an Integer status, null until set, with a primitive boolean flag that starts as false;
 * under JavaBeans naming the isData/setData pair exposes that flag as a property named data.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class SettlementApplyBean {

    private Integer settlementApplyStatus;
    private boolean data;

    public Integer getSettlementApplyStatus() {
        return settlementApplyStatus;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void setSettlementApplyStatus(Integer settlementApplyStatus) {
        this.settlementApplyStatus = settlementApplyStatus;
    }
}
