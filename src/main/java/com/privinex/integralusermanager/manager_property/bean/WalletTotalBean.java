/*
 * Carries four wallet sums as BigDecimal, keeping decimal values exact. The getters are the only
 * access, and any sum the source leaves out reads null rather than zero.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.math.BigDecimal;

public class WalletTotalBean {
    private BigDecimal accumulatedIncome;
    private BigDecimal canSettlementAmount;
    private BigDecimal settleAmount;
    private BigDecimal totalIncome;

    public BigDecimal getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public BigDecimal getCanSettlementAmount() {
        return canSettlementAmount;
    }

    public BigDecimal getSettleAmount() {
        return settleAmount;
    }

    public BigDecimal getTotalIncome() {
        return totalIncome;
    }
}
