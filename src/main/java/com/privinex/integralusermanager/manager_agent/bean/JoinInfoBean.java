/*
 * Wraps a list of JoinAddressBean records with an agentUserId, an area count and three BigDecimal
 * amounts. It implements Serializable, and so does the record type in the list.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class JoinInfoBean implements Serializable {

    private String agentUserId;
    /**
     * countAreaNum is set separately from franchiseAreaVoList, and nothing keeps it equal to the
     * list size: setting a three-item list leaves the count unchanged.
     */
    private Integer countAreaNum;
    private BigDecimal discountFee;
    private BigDecimal serviceFee;
    private BigDecimal yearPayAmount;
    private List<JoinAddressBean> franchiseAreaVoList;

    public String getAgentUserId() {
        return agentUserId;
    }

    public Integer getCountAreaNum() {
        return countAreaNum;
    }

    public BigDecimal getDiscountFee() {
        return discountFee;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public BigDecimal getYearPayAmount() {
        return yearPayAmount;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this bean.
     */
    public List<JoinAddressBean> getFranchiseAreaVoList() {
        return franchiseAreaVoList;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public void setCountAreaNum(Integer countAreaNum) {
        this.countAreaNum = countAreaNum;
    }

    public void setDiscountFee(BigDecimal discountFee) {
        this.discountFee = discountFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setYearPayAmount(BigDecimal yearPayAmount) {
        this.yearPayAmount = yearPayAmount;
    }

    public void setFranchiseAreaVoList(List<JoinAddressBean> franchiseAreaVoList) {
        this.franchiseAreaVoList = franchiseAreaVoList;
    }
}
