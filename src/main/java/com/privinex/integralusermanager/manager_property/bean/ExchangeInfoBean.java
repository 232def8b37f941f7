/*
 * Holds the detail of a single exchange record: several text fields plus four ExchangeProcessBean
 * references, each for a separate step. It has only plain getters and setters. Unlike the list
 * beans it has no rows/total wrapper, and it does not implement Serializable.
 */
package com.privinex.integralusermanager.manager_property.bean;

import com.privinex.integralusermanager.manager_user.bean.ExchangeProcessBean;

public class ExchangeInfoBean {
    /**
     * The amount is kept as text, so it must be parsed before any arithmetic, and parsing fails on
     * null or non-numeric content.
     */
    private String amount;

    private String applicant;

    private String feeType;

    /**
     * month and yearMonth are stored separately, and nothing here derives one from the other or
     * checks that they agree.
     */
    private String month;

    private String name;

    private String orderNum;

    /**
     * Each of the four process references is null until its setter runs, and nothing here enforces
     * an order among them or requires all four to be present.
     */
    private ExchangeProcessBean platformPay;

    private ExchangeProcessBean propertyConfirm;

    private String remark;

    private ExchangeProcessBean userApply;

    private ExchangeProcessBean userConfirm;

    private String userId;

    private String userName;

    private String yearMonth;

    public String getAmount() {
        return amount;
    }

    public String getApplicant() {
        return applicant;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public ExchangeProcessBean getPlatformPay() {
        return platformPay;
    }

    public ExchangeProcessBean getPropertyConfirm() {
        return propertyConfirm;
    }

    public String getRemark() {
        return remark;
    }

    public ExchangeProcessBean getUserApply() {
        return userApply;
    }

    public ExchangeProcessBean getUserConfirm() {
        return userConfirm;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Stores the reference as given, so changes later made to that ExchangeProcessBean object show
     * through getPlatformPay.
     */
    public void setPlatformPay(ExchangeProcessBean platformPay) {
        this.platformPay = platformPay;
    }

    public void setPropertyConfirm(ExchangeProcessBean propertyConfirm) {
        this.propertyConfirm = propertyConfirm;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserApply(ExchangeProcessBean userApply) {
        this.userApply = userApply;
    }

    public void setUserConfirm(ExchangeProcessBean userConfirm) {
        this.userConfirm = userConfirm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
