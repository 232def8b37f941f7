/*
 * Read-only set of summary figures, with money values held as BigDecimal and counts held as
 * Integer.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.math.BigDecimal;

public class IndexScoreBean {
    /**
     * BigDecimal keeps decimal amounts exact, with none of the binary rounding that double would
     * add.
     */
    private BigDecimal offAmount;
    private BigDecimal onlineAmount;
    /**
     * Boxed Integer counts are null when absent, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer orderCount;
    private Integer pointCount;
    private Integer promoteMerchant;
    private Integer shareRewardIntegral;
    private Integer shareUser;
    private BigDecimal superMarketIntegralIncome;

    public BigDecimal getOffAmount() {
        return offAmount;
    }

    public BigDecimal getOnlineAmount() {
        return onlineAmount;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public Integer getPointCount() {
        return pointCount;
    }

    public Integer getPromoteMerchant() {
        return promoteMerchant;
    }

    public Integer getShareRewardIntegral() {
        return shareRewardIntegral;
    }

    public Integer getShareUser() {
        return shareUser;
    }

    public BigDecimal getSuperMarketIntegralIncome() {
        return superMarketIntegralIncome;
    }
}
