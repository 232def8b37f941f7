/*
 * Holds one ranked entry: community identity, contact details, a head image reference, an
 * exchange-points count, a BigDecimal order amount, a user count and the entry's rank position.
 * Each is set and read through plain accessors with no logic between them.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;

public class CellRankBean {
    private String communityId;
    private String communityName;
    private String contactName;
    private String contactPhone;
    private Integer exchangePoints;
    private String headImg;
    /**
     * Compare orderAmount values with compareTo, since BigDecimal.equals also weighs scale, so 1.0
     * and 1.00 are unequal by equals.
     */
    private BigDecimal orderAmount;
    private String propertyId;
    /**
     * rankIndex is stored as given and is never derived from orderAmount, exchangePoints or
     * userCount. A list of these keeps whatever order and positions the source supplied.
     */
    private Integer rankIndex;
    private Integer userCount;

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Integer getExchangePoints() {
        return exchangePoints;
    }

    public String getHeadImg() {
        return headImg;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public Integer getRankIndex() {
        return rankIndex;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setExchangePoints(Integer exchangePoints) {
        this.exchangePoints = exchangePoints;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setRankIndex(Integer rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
}
