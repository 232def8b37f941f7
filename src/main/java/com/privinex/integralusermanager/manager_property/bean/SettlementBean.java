/*
 * Read-only settlement settings linked to agent, merchant and property ids, with cycle, threshold
 * and type values.
 */
package com.privinex.integralusermanager.manager_property.bean;

public class SettlementBean {
    private String agentUserId;
    private String merchantId;
    /**
     * The numeric settings are boxed Integers, so each is null when absent, and unboxing one then
     * throws NullPointerException.
     */
    private Integer minimumThreshold;
    private String propertyId;
    private Integer settlementCycle;
    private Integer thresholdAmount;
    private Integer type;

    public String getAgentUserId() {
        return agentUserId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public Integer getMinimumThreshold() {
        return minimumThreshold;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public Integer getSettlementCycle() {
        return settlementCycle;
    }

    public Integer getThresholdAmount() {
        return thresholdAmount;
    }

    public Integer getType() {
        return type;
    }
}
