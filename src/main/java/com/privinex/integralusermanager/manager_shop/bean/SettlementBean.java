/*
 * Carries the fields of one settlement entry: a creation date kept as plain text with no parsing,
 * the user and shop ids, and three Integer codes for amount, cycle and rule type.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class SettlementBean {

    private String createDate;
    private String userId;
    /**
     * The three type codes are boxed Integers with no range check, so null means not set and any
     * number is stored as given.
     */
    private Integer amountType;
    private Integer cycleType;
    private Integer ruleType;
    private String shopId;

    public Integer getAmountType() {
        return amountType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getCycleType() {
        return cycleType;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmountType(Integer amountType) {
        this.amountType = amountType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCycleType(Integer cycleType) {
        this.cycleType = cycleType;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
