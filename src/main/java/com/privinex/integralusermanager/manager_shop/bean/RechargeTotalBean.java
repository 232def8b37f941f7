/*
 * Summarises recharges in two groups, success and wait, each with a BigDecimal amount and an
 * Integer count. Every field is a wrapper type and reads null when absent.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class RechargeTotalBean {
    private BigDecimal successAmount;
    private Integer successNum;
    private BigDecimal waitAmount;
    private Integer waitNum;

    public BigDecimal getSuccessAmount() {
        return successAmount;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public BigDecimal getWaitAmount() {
        return waitAmount;
    }

    public Integer getWaitNum() {
        return waitNum;
    }
}
