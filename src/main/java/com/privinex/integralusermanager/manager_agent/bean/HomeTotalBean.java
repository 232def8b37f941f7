/*
 * Groups several blocks of totals under one object: two OperationDataBean blocks, a
 * PropertyReceiveFeeBean and an AreaStatisticsBean, plus areaCode and ts strings. Callers fill
 * each block through its setter and read it back through its getter. The nested classes hold no
 * logic, so every number arrives exactly as set.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;

public class HomeTotalBean {

    private String areaCode;
    private String ts;
    /**
     * operationData and regData share the OperationDataBean type, so both expose the same six
     * counters. A setter on one never touches the other, but passing the same instance to both
     * setters makes them alias one object.
     */
    private OperationDataBean operationData;
    private OperationDataBean regData;
    /**
     * Each block defaults to null like every other field. For example,
     * getAreaStatistics().getAmount() throws NullPointerException if setAreaStatistics was never
     * called, so check the block before reading its counts.
     */
    private PropertyReceiveFeeBean propertyReceiveFee;
    private AreaStatisticsBean areaStatistics;

    public String getAreaCode() {
        return areaCode;
    }

    public AreaStatisticsBean getAreaStatistics() {
        return areaStatistics;
    }

    public OperationDataBean getOperationData() {
        return operationData;
    }

    public PropertyReceiveFeeBean getPropertyReceiveFee() {
        return propertyReceiveFee;
    }

    public OperationDataBean getRegData() {
        return regData;
    }

    public String getTs() {
        return ts;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaStatistics(AreaStatisticsBean areaStatistics) {
        this.areaStatistics = areaStatistics;
    }

    public void setOperationData(OperationDataBean operationData) {
        this.operationData = operationData;
    }

    public void setPropertyReceiveFee(PropertyReceiveFeeBean propertyReceiveFee) {
        this.propertyReceiveFee = propertyReceiveFee;
    }

    public void setRegData(OperationDataBean regData) {
        this.regData = regData;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * All six counters are boxed Integers that default to null. Nothing here checks that an active
     * count stays within its total: activeUserCount 12 with userCount 10 is stored as is.
     */
    public static class OperationDataBean {

        private Integer activeUserCount;
        private Integer shopCount;
        private Integer activeShopCount;
        private Integer userCount;
        private Integer activeCommunityCount;
        private Integer communityCount;

        public Integer getActiveCommunityCount() {
            return activeCommunityCount;
        }

        public Integer getActiveShopCount() {
            return activeShopCount;
        }

        public Integer getActiveUserCount() {
            return activeUserCount;
        }

        public Integer getCommunityCount() {
            return communityCount;
        }

        public Integer getShopCount() {
            return shopCount;
        }

        public Integer getUserCount() {
            return userCount;
        }

        public void setActiveCommunityCount(Integer activeCommunityCount) {
            this.activeCommunityCount = activeCommunityCount;
        }

        public void setActiveShopCount(Integer activeShopCount) {
            this.activeShopCount = activeShopCount;
        }

        public void setActiveUserCount(Integer activeUserCount) {
            this.activeUserCount = activeUserCount;
        }

        public void setCommunityCount(Integer communityCount) {
            this.communityCount = communityCount;
        }

        public void setShopCount(Integer shopCount) {
            this.shopCount = shopCount;
        }

        public void setUserCount(Integer userCount) {
            this.userCount = userCount;
        }
    }

    /**
     * Amounts use BigDecimal and counts use Integer. No amount is derived from another, so
     * deductAmount is not subtracted from orderAmount here.
     */
    public static class PropertyReceiveFeeBean {

        private BigDecimal deductAmount;
        private Integer orderCount;
        private BigDecimal orderAmount;
        private Integer payUserCount;

        public BigDecimal getDeductAmount() {
            return deductAmount;
        }

        public BigDecimal getOrderAmount() {
            return orderAmount;
        }

        public Integer getOrderCount() {
            return orderCount;
        }

        public Integer getPayUserCount() {
            return payUserCount;
        }

        public void setDeductAmount(BigDecimal deductAmount) {
            this.deductAmount = deductAmount;
        }

        public void setOrderAmount(BigDecimal orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }

        public void setPayUserCount(Integer payUserCount) {
            this.payUserCount = payUserCount;
        }
    }

    public static class AreaStatisticsBean {

        /**
         * agentIncome and subAgentIncome are Integer while amount is BigDecimal, so the income
         * fields hold only whole numbers and any fraction must be dropped before they are set.
         */
        private Integer agentCount;
        private Integer orderCount;
        private BigDecimal amount;
        private Integer agentIncome;
        private Integer subAgentIncome;
        /**
         * partnerCount and agentCount are independent fields, and no total is computed from them.
         */
        private Integer partnerCount;

        public Integer getAgentCount() {
            return agentCount;
        }

        public Integer getAgentIncome() {
            return agentIncome;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public Integer getOrderCount() {
            return orderCount;
        }

        public Integer getPartnerCount() {
            return partnerCount;
        }

        public Integer getSubAgentIncome() {
            return subAgentIncome;
        }

        public void setAgentCount(Integer agentCount) {
            this.agentCount = agentCount;
        }

        public void setAgentIncome(Integer agentIncome) {
            this.agentIncome = agentIncome;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }

        public void setPartnerCount(Integer partnerCount) {
            this.partnerCount = partnerCount;
        }

        public void setSubAgentIncome(Integer subAgentIncome) {
            this.subAgentIncome = subAgentIncome;
        }
    }
}
