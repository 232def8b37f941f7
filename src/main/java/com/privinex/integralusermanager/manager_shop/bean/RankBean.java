/*
 * One row of a ranking: a user's head image, name and phone, together with an order amount, an
 * order count and a rank position. All fields are getter-only strings or wrapper types, so any
 * value left out reads null.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class RankBean {
    private String headImg;
    private BigDecimal orderAmount;
    private Integer orderCount;
    private Integer rankIndex;
    private String userName;
    private String userPhone;

    public String getHeadImg() {
        return headImg;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public Integer getRankIndex() {
        return rankIndex;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
