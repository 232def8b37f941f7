/*
 * Holds one page of exchange records as a list of RowsBean rows plus a boxed Integer total. Unlike
 * the other list beans, both the holder and its rows implement Serializable, and the row type is
 * an inner class tied to an enclosing instance. Rows pair numeric codes with separate text names
 * and keep monetary amounts as text. Nothing here keeps the total in line with the row count.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes the rows list, so the List implementation set
 * through setRows must itself be serializable.
 */
public class ExchangeListBean implements Serializable {
    private List<RowsBean> rows;

    /**
     * Boxed Integer, unlike the int totals in the sibling list beans. It is null until set, and
     * unboxing it then throws NullPointerException.
     */
    private Integer total;


    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Not static, so each row holds a hidden reference to an enclosing ExchangeListBean. A row can
     * only be created as outer.new RowsBean(), and serializing a row also writes that enclosing
     * bean.
     */
    public class RowsBean  implements Serializable {

        private String address;

        /**
         * Amounts in a row are kept as text, so they must be parsed before summing.
         */
        private String amountTotal;

        private String buildingName;

        private Integer buildingNum;

        private String cellId;

        private String cellName;

        private Integer complaintTotal;

        private String createDate;

        private String exchangeMonth;

        private String exchangeOrderId;

        private String headImg;

        private String houseId;

        private String houseNum;

        private String houseType;

        /**
         * labelStatus and labelStatusName are set independently, and nothing here keeps the code
         * and its name consistent.
         */
        private Integer labelStatus;

        private String labelStatusName;

        private String lifeId;

        private String ownerId;

        private String ownerName;

        private String ownerPhone;

        private String punishNo;

        private String rewardNo;

        /**
         * riskLv and riskName are likewise independent fields. riskLv is null until set.
         */
        private Integer riskLv;

        private String riskName;

        /**
         * A String that shadows the outer Integer total inside RowsBean. Here, a plain total
         * refers to this field, and the list count is reached as ExchangeListBean.this.total.
         */
        private String total;

        private String unitName;

        private Integer unitNum;

        /**
         * Held as text, like the other amounts in the row.
         */
        private String wantAmount;


        public String getAddress() {
            return address;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public Integer getBuildingNum() {
            return buildingNum;
        }

        public String getCellId() {
            return cellId;
        }

        public String getCellName() {
            return cellName;
        }

        public Integer getComplaintTotal() {
            return complaintTotal;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getExchangeMonth() {
            return exchangeMonth;
        }

        public String getExchangeOrderId() {
            return exchangeOrderId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getHouseType() {
            return houseType;
        }

        public Integer getLabelStatus() {
            return labelStatus;
        }

        public String getLabelStatusName() {
            return labelStatusName;
        }

        public String getLifeId() {
            return lifeId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerPhone() {
            return ownerPhone;
        }

        public String getPunishNo() {
            return punishNo;
        }

        public String getRewardNo() {
            return rewardNo;
        }

        public Integer getRiskLv() {
            return riskLv;
        }

        public String getRiskName() {
            return riskName;
        }

        /**
         * Returns the row's own String total, not the list-level count from the enclosing bean.
         */
        public String getTotal() {
            return total;
        }

        public String getUnitName() {
            return unitName;
        }

        public Integer getUnitNum() {
            return unitNum;
        }

        public String getWantAmount() {
            return wantAmount;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public void setBuildingNum(Integer buildingNum) {
            this.buildingNum = buildingNum;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setComplaintTotal(Integer complaintTotal) {
            this.complaintTotal = complaintTotal;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setExchangeMonth(String exchangeMonth) {
            this.exchangeMonth = exchangeMonth;
        }

        public void setExchangeOrderId(String exchangeOrderId) {
            this.exchangeOrderId = exchangeOrderId;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public void setLabelStatus(Integer labelStatus) {
            this.labelStatus = labelStatus;
        }

        public void setLabelStatusName(String labelStatusName) {
            this.labelStatusName = labelStatusName;
        }

        public void setLifeId(String lifeId) {
            this.lifeId = lifeId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setOwnerPhone(String ownerPhone) {
            this.ownerPhone = ownerPhone;
        }

        public void setPunishNo(String punishNo) {
            this.punishNo = punishNo;
        }

        public void setRewardNo(String rewardNo) {
            this.rewardNo = rewardNo;
        }

        public void setRiskLv(Integer riskLv) {
            this.riskLv = riskLv;
        }

        public void setRiskName(String riskName) {
            this.riskName = riskName;
        }

        /**
         * Sets only the row field. The enclosing bean's Integer total is left unchanged.
         */
        public void setTotal(String total) {
            this.total = total;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitNum(Integer unitNum) {
            this.unitNum = unitNum;
        }

        public void setWantAmount(String wantAmount) {
            this.wantAmount = wantAmount;
        }
    }
}
