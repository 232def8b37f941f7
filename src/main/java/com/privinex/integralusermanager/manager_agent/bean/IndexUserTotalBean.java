/*
 * Holds a flat set of totals: seven boxed Integer counts and one amount kept as a String, with a
 * getter and setter per field and no logic between them.
 */
package com.privinex.integralusermanager.manager_agent.bean;

public class IndexUserTotalBean {
    /**
     * Each count defaults to null, so unboxing a never-set count, as in int n = getShopCount(),
     * throws NullPointerException.
     */
    private Integer activeShopCount;
    private Integer activeUserCount;
    /**
     * exchangeAmount is the only non-Integer field and is text. Summing or comparing it needs new
     * BigDecimal(value) first, which throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    private String exchangeAmount;
    private Integer exchangeUsers;
    private Integer operatingBuildingCount;
    private Integer registerBuildingCount;
    private Integer shopCount;
    private Integer userCount;

    public Integer getActiveShopCount() {
        return activeShopCount;
    }

    public Integer getActiveUserCount() {
        return activeUserCount;
    }

    public String getExchangeAmount() {
        return exchangeAmount;
    }

    public Integer getExchangeUsers() {
        return exchangeUsers;
    }

    public Integer getOperatingBuildingCount() {
        return operatingBuildingCount;
    }

    public Integer getRegisterBuildingCount() {
        return registerBuildingCount;
    }

    public Integer getShopCount() {
        return shopCount;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setActiveShopCount(Integer activeShopCount) {
        this.activeShopCount = activeShopCount;
    }

    public void setActiveUserCount(Integer activeUserCount) {
        this.activeUserCount = activeUserCount;
    }

    public void setExchangeAmount(String exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public void setExchangeUsers(Integer exchangeUsers) {
        this.exchangeUsers = exchangeUsers;
    }

    public void setOperatingBuildingCount(Integer operatingBuildingCount) {
        this.operatingBuildingCount = operatingBuildingCount;
    }

    public void setRegisterBuildingCount(Integer registerBuildingCount) {
        this.registerBuildingCount = registerBuildingCount;
    }

    public void setShopCount(Integer shopCount) {
        this.shopCount = shopCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
