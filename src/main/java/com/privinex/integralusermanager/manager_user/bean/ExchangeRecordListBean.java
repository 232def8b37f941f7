/*
 * Holds one page of exchange records: a list of RowsBean plus a total, where each row can carry
 * its own list of PointOrderListBean details. Values enter through the setters and leave unchanged
 * through the getters, giving a nesting of page, then row, then detail list. All three classes
 * implement Serializable, so a page can be passed whole as long as each stored list object is
 * serializable too.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeRecordListBean implements Serializable {
    private List<RowsBean> rows;
    /**
     * Nothing keeps total equal to rows.size(); it is an Integer that stays null until set.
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
     * One detail entry under a record. It holds an order number, a creation date kept as text, and
     * a points value as an Integer that may be null.
     */
    public static class PointOrderListBean implements Serializable {
        private String createDate;
        private String orderNum;
        private Integer points;

        public String getCreateDate() {
            return createDate;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public Integer getPoints() {
            return points;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }
    }

    public static class RowsBean implements Serializable {
        private String communityName;
        private String createTime;
        /**
         * The field holds PointOrderListBean entries despite its name. A row with no details may
         * hold null or an empty list, so check for null before iterating.
         */
        private List<PointOrderListBean> exchangeRecordDetailList;
        private String feeType;
        private String flowNodeType;
        private String id;
        private String orderNum;
        /**
         * Points are set on each row and also on each detail entry, but nothing here sums the
         * details or checks that they match the row value.
         */
        private Integer points;
        private String remark;
        /**
         * status and flowNodeType are free strings. Compare them with equals; nothing limits them
         * to a fixed set.
         */
        private String status;
        private String userId;
        private String userName;
        /**
         * yearMonth is text with no enforced format, kept apart from createTime.
         */
        private String yearMonth;

        public String getCommunityName() {
            return communityName;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Returns the stored list itself, so adding or removing details through it changes this
         * row.
         */
        public List<PointOrderListBean> getExchangeRecordDetailList() {
            return exchangeRecordDetailList;
        }

        public String getFeeType() {
            return feeType;
        }

        public String getFlowNodeType() {
            return flowNodeType;
        }

        public String getId() {
            return id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public Integer getPoints() {
            return points;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getYearMonth() {
            return yearMonth;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExchangeRecordDetailList(List<PointOrderListBean> exchangeRecordDetailList) {
            this.exchangeRecordDetailList = exchangeRecordDetailList;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public void setFlowNodeType(String flowNodeType) {
            this.flowNodeType = flowNodeType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }
    }
}
