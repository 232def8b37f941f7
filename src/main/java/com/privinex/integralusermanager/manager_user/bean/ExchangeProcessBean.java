/*
 * Stores the state of one exchange request in seven fields with plain getters and setters. The
 * order number, the two times and two of the statuses are text, while itemStatus and labelStatus
 * are Integer codes. It is not Serializable and performs no conversion.
 */
package com.privinex.integralusermanager.manager_user.bean;

/*
 * 兑换积分模块数据实体
 * */

public class ExchangeProcessBean {
    private String activeStatus;
    /**
     * applyTime and confirmTime are plain strings that are never parsed, so their format is
     * whatever the source sets. Either one can be null while the other is set.
     */
    private String applyTime;
    private String confirmTime;
    /**
     * itemStatus and labelStatus can be null, so check before unboxing them to int.
     */
    private Integer itemStatus;
    private Integer labelStatus;
    private String orderNum;
    private String status;

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public Integer getItemStatus() {
        return itemStatus;
    }

    public Integer getLabelStatus() {
        return labelStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getStatus() {
        return status;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setItemStatus(Integer itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setLabelStatus(Integer labelStatus) {
        this.labelStatus = labelStatus;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
