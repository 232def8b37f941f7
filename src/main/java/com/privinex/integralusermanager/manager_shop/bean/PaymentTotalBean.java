/*
 * Carries payment summary figures: overall totals and counts, a points figure with its count, and
 * separate counts and amounts for the wx and zfb channels. Every field is a wrapper type,
 * BigDecimal or Integer, with a getter only, so any figure the source leaves out reads null rather
 * than zero.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class PaymentTotalBean {
    private BigDecimal points;
    private Integer pointsCount;
    private BigDecimal receiptTotalAmount;
    private BigDecimal totalAmount;
    private Integer totalCount;
    private Integer wxCount;
    private BigDecimal wxTotalAmount;
    private Integer zfbCount;
    private BigDecimal zfbTotalAmount;

    public BigDecimal getPoints() {
        return points;
    }

    public Integer getPointsCount() {
        return pointsCount;
    }

    public BigDecimal getReceiptTotalAmount() {
        return receiptTotalAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getWxCount() {
        return wxCount;
    }

    public BigDecimal getWxTotalAmount() {
        return wxTotalAmount;
    }

    public Integer getZfbCount() {
        return zfbCount;
    }

    public BigDecimal getZfbTotalAmount() {
        return zfbTotalAmount;
    }
}
