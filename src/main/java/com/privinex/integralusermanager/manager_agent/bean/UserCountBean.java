/*
 * Holds aggregate counts for one area code: shop and user registrations and activity, community
 * count, exchange users and amount, and income, expenditure and commission points, plus a ts
 * value. Each field is set and read independently. Nothing derives one count from another or
 * checks the counts against each other.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;

public class UserCountBean {

    /**
     * Every count is a boxed Integer that starts as null, so a caller summing counts across areas
     * has to null-check each one before unboxing.
     */
    private Integer activeShopCount;
    private Integer activeUserCount;
    private String areaCode;
    private Integer communityCount;
    private Integer exchangeUserCount;
    /**
     * ts is a String stored as given, with no parsing or format check here.
     */
    private String ts;
    private Integer incomePoints;
    private Integer expenditurePoints;
    private Integer registerShopCount;
    private Integer registerUserCount;
    private Integer commissionPoints;
    /**
     * BigDecimal.add keeps decimal digits exact, while going through double can lose them: 0.1 +
     * 0.2 as doubles gives 0.30000000000000004.
     */
    private BigDecimal exchangeAmount;

    public Integer getActiveShopCount() {
        return activeShopCount;
    }

    public Integer getActiveUserCount() {
        return activeUserCount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Integer getCommissionPoints() {
        return commissionPoints;
    }

    public Integer getCommunityCount() {
        return communityCount;
    }

    public BigDecimal getExchangeAmount() {
        return exchangeAmount;
    }

    public Integer getExchangeUserCount() {
        return exchangeUserCount;
    }

    public Integer getExpenditurePoints() {
        return expenditurePoints;
    }

    public Integer getIncomePoints() {
        return incomePoints;
    }

    public Integer getRegisterShopCount() {
        return registerShopCount;
    }

    public Integer getRegisterUserCount() {
        return registerUserCount;
    }

    public String getTs() {
        return ts;
    }

    public void setActiveShopCount(Integer activeShopCount) {
        this.activeShopCount = activeShopCount;
    }

    public void setActiveUserCount(Integer activeUserCount) {
        this.activeUserCount = activeUserCount;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCommissionPoints(Integer commissionPoints) {
        this.commissionPoints = commissionPoints;
    }

    public void setCommunityCount(Integer communityCount) {
        this.communityCount = communityCount;
    }

    public void setExchangeAmount(BigDecimal exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setExchangeUserCount(Integer exchangeUserCount) {
        this.exchangeUserCount = exchangeUserCount;
    }

    public void setExpenditurePoints(Integer expenditurePoints) {
        this.expenditurePoints = expenditurePoints;
    }

    public void setIncomePoints(Integer incomePoints) {
        this.incomePoints = incomePoints;
    }

    public void setRegisterShopCount(Integer registerShopCount) {
        this.registerShopCount = registerShopCount;
    }

    public void setRegisterUserCount(Integer registerUserCount) {
        this.registerUserCount = registerUserCount;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
