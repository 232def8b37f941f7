/*
 * Read-only record of one payment with order number, payment time, amounts and status. It also has
 * a second set of name, phone and head image fields for the user side.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.math.BigDecimal;

public class PaymentInfoBean {
    private String gmtPayment;
    private String headImg;
    private String name;
    private String orderNum;
    private String phone;
    /**
     * The amount fields are BigDecimal and stay null when absent.
     */
    private BigDecimal receiptAmount;
    private BigDecimal totalAmount;
    /**
     * tradeChannel and tradeType are Integer codes, while tradeStatus is a String.
     */
    private Integer tradeChannel;
    private String tradeStatus;
    private Integer tradeType;
    private String userHeadImg;
    private String userName;
    private String userPhone;
    /**
     * userPintsTotal and userPointsTotalAmount are separate strings, so any arithmetic on them
     * needs parsing first.
     */
    private String userPintsTotal;
    private String userPointsTotalAmount;
    private BigDecimal waitSharePoints;

    public String getGmtPayment() {
        return gmtPayment;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPhone() {
        return phone;
    }

    public BigDecimal getReceiptAmount() {
        return receiptAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Integer getTradeChannel() {
        return tradeChannel;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public Integer getTradeType() {
        return tradeType;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPintsTotal() {
        return userPintsTotal;
    }

    public String getUserPointsTotalAmount() {
        return userPointsTotalAmount;
    }

    public BigDecimal getWaitSharePoints() {
        return waitSharePoints;
    }
}
