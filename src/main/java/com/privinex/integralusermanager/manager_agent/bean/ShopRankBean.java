/*
 * Describes one shop's place in a ranking: its rank index, identifiers, contact details, user
 * count, commission points and order amount. It is a flat holder with no logic. Each getter
 * returns the field as last set, and every field starts as null.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;

public class ShopRankBean {

    private Integer commissionPoints;
    private String contactName;
    private String contactPhone;
    private String headImg;
    private String merchantId;
    /**
     * BigDecimal equality includes scale: new BigDecimal("1.0").equals(new BigDecimal("1.00")) is
     * false, while compareTo returns 0, so compare amounts with compareTo.
     */
    private BigDecimal orderAmount;
    /**
     * rankIndex is not computed here; it holds whatever the setter received. It is null until set,
     * so unboxing it early throws NullPointerException.
     */
    private Integer rankIndex;
    private String shopId;
    private String shopName;
    private Integer userCount;

    public Integer getCommissionPoints() {
        return commissionPoints;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Integer getRankIndex() {
        return rankIndex;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setCommissionPoints(Integer commissionPoints) {
        this.commissionPoints = commissionPoints;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRankIndex(Integer rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
