/*
 * Holds four income figures as BigDecimal values with plain getters and setters. Nothing here
 * computes totalIncome from the other three, so it holds whatever value was set.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.math.BigDecimal;

public class IndexIncomeBean {
    /**
     * Null until set. BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal even
     * though compareTo returns 0 for them.
     */
    private BigDecimal myIncome;

    private BigDecimal secondIncome;

    private BigDecimal totalIncome;

    private BigDecimal unconfirmedIncome;

    public BigDecimal getMyIncome() {
        return myIncome;
    }

    public BigDecimal getSecondIncome() {
        return secondIncome;
    }

    public BigDecimal getTotalIncome() {
        return totalIncome;
    }

    public BigDecimal getUnconfirmedIncome() {
        return unconfirmedIncome;
    }

    public void setMyIncome(BigDecimal myIncome) {
        this.myIncome = myIncome;
    }

    public void setSecondIncome(BigDecimal secondIncome) {
        this.secondIncome = secondIncome;
    }

    public void setTotalIncome(BigDecimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUnconfirmedIncome(BigDecimal unconfirmedIncome) {
        this.unconfirmedIncome = unconfirmedIncome;
    }
}
