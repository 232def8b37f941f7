/*
 * Holds three BigDecimal results of a service-fee calculation with plain getters and setters.
 * Nothing here computes or checks them, and each stays null until set.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.math.BigDecimal;

/**
 * 服务费计算
 */
public class CalculateServiceFeeBean {
    /**
     * BigDecimal keeps these amounts as exact decimals rather than binary floating point.
     */
    private BigDecimal calculateResult; //实际服务费
    private BigDecimal calculateScore; //扣除服务费后转账积分
    private BigDecimal serviceFee; //服务费率

    public BigDecimal getCalculateResult() {
        return calculateResult;
    }

    public BigDecimal getCalculateScore() {
        return calculateScore;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setCalculateResult(BigDecimal calculateResult) {
        this.calculateResult = calculateResult;
    }

    public void setCalculateScore(BigDecimal calculateScore) {
        this.calculateScore = calculateScore;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }
}
