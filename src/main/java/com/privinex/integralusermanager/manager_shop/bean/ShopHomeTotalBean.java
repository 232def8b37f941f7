/*
 * Gathers the totals for a shop home screen: a point total plus, for each of three windows named
 * yesterday, nearly week and nearly month, an aggregate amount, an order count and an other
 * amount. Money values are BigDecimal and counts are boxed Integers, so every field starts as
 * null, and no window is derived from another here.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class ShopHomeTotalBean {

    private Integer totalPoints;
    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal; when checking amounts,
     * use compareTo, which returns 0 for them, and guard against null before either call.
     */
    private BigDecimal yesterdayAggregateAmount;
    /**
     * Order counts are boxed, so an unset count is null; unboxing it into an int throws
     * NullPointerException rather than yielding zero.
     */
    private Integer yesterdayOrderCount;
    private BigDecimal yesterdayOtherAmount;
    /**
     * The week and month fields repeat the yesterday trio field for field; nothing here checks
     * that a longer window holds at least the values of a shorter one.
     */
    private BigDecimal nearlyWeekAggregateAmount;
    private Integer nearlyWeekOrderCount;
    private BigDecimal nearlyWeekOtherAmount;
    private BigDecimal nearlyMonthAggregateAmount;
    private Integer nearlyMonthOrderCount;
    private BigDecimal nearlyMonthOtherAmount;

    public BigDecimal getNearlyMonthAggregateAmount() {
        return nearlyMonthAggregateAmount;
    }

    public Integer getNearlyMonthOrderCount() {
        return nearlyMonthOrderCount;
    }

    public BigDecimal getNearlyMonthOtherAmount() {
        return nearlyMonthOtherAmount;
    }

    public BigDecimal getNearlyWeekAggregateAmount() {
        return nearlyWeekAggregateAmount;
    }

    public Integer getNearlyWeekOrderCount() {
        return nearlyWeekOrderCount;
    }

    public BigDecimal getNearlyWeekOtherAmount() {
        return nearlyWeekOtherAmount;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public BigDecimal getYesterdayAggregateAmount() {
        return yesterdayAggregateAmount;
    }

    public Integer getYesterdayOrderCount() {
        return yesterdayOrderCount;
    }

    public BigDecimal getYesterdayOtherAmount() {
        return yesterdayOtherAmount;
    }

    public void setNearlyMonthAggregateAmount(BigDecimal nearlyMonthAggregateAmount) {
        this.nearlyMonthAggregateAmount = nearlyMonthAggregateAmount;
    }

    public void setNearlyMonthOrderCount(Integer nearlyMonthOrderCount) {
        this.nearlyMonthOrderCount = nearlyMonthOrderCount;
    }

    public void setNearlyMonthOtherAmount(BigDecimal nearlyMonthOtherAmount) {
        this.nearlyMonthOtherAmount = nearlyMonthOtherAmount;
    }

    public void setNearlyWeekAggregateAmount(BigDecimal nearlyWeekAggregateAmount) {
        this.nearlyWeekAggregateAmount = nearlyWeekAggregateAmount;
    }

    public void setNearlyWeekOrderCount(Integer nearlyWeekOrderCount) {
        this.nearlyWeekOrderCount = nearlyWeekOrderCount;
    }

    public void setNearlyWeekOtherAmount(BigDecimal nearlyWeekOtherAmount) {
        this.nearlyWeekOtherAmount = nearlyWeekOtherAmount;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setYesterdayAggregateAmount(BigDecimal yesterdayAggregateAmount) {
        this.yesterdayAggregateAmount = yesterdayAggregateAmount;
    }

    public void setYesterdayOrderCount(Integer yesterdayOrderCount) {
        this.yesterdayOrderCount = yesterdayOrderCount;
    }

    public void setYesterdayOtherAmount(BigDecimal yesterdayOtherAmount) {
        this.yesterdayOtherAmount = yesterdayOtherAmount;
    }
}
