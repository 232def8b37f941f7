/*
 * One day of recharge figures: day is a raw string, alongside amount, givenAmount, orderAmount and
 * totalCount. totalCount is a BigDecimal rather than an integer type, so read it with intValue or
 * toPlainString as the display needs.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class RechargeReportBean {
    private BigDecimal amount;
    private String day;
    private BigDecimal givenAmount;
    private BigDecimal orderAmount;
    private BigDecimal totalCount;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getDay() {
        return day;
    }

    public BigDecimal getGivenAmount() {
        return givenAmount;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public BigDecimal getTotalCount() {
        return totalCount;
    }
}
