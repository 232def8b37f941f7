/*
 * Holds one page of rows waiting for confirmation, together with a count. The wrapper and its rows
 * are both Serializable, so a whole page can be passed where a Serializable is required. Every
 * field is a plain value with a getter and setter, and nothing validates values or links fields to
 * each other.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class WaitSureListBean implements Serializable {


    private List<RowsBean> rows;
    /**
     * Set independently of rows, so it need not equal rows.size(); it is null until set.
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
     * Each row ties a shop, a user and an owner to a pending score entry.
     */
    public static class RowsBean implements Serializable {

        private String masterImg;
        private String masterImgIco;
        private String masterUserId;
        private String ownerId;
        /**
         * The amount is kept as a String rather than a number, so callers must parse it themselves
         * and handle text that is not numeric or is null.
         */
        private String payAmount;
        private String scoreId;
        /**
         * Boxed status and channel codes stay null when absent; their values are not interpreted
         * in this class.
         */
        private Integer scoreStatus;
        private String shopId;
        private String shopName;
        private Integer tradeChannel;
        private Integer type;
        private String useDate;
        /**
         * Also a String, so any arithmetic on the pending score needs explicit parsing first.
         */
        private String waitScore;

        public String getMasterImg() {
            return masterImg;
        }

        public String getMasterImgIco() {
            return masterImgIco;
        }

        public String getMasterUserId() {
            return masterUserId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getScoreId() {
            return scoreId;
        }

        public Integer getScoreStatus() {
            return scoreStatus;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public Integer getTradeChannel() {
            return tradeChannel;
        }

        public Integer getType() {
            return type;
        }

        public String getUseDate() {
            return useDate;
        }

        public String getWaitScore() {
            return waitScore;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public void setMasterImgIco(String masterImgIco) {
            this.masterImgIco = masterImgIco;
        }

        public void setMasterUserId(String masterUserId) {
            this.masterUserId = masterUserId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setScoreId(String scoreId) {
            this.scoreId = scoreId;
        }

        public void setScoreStatus(Integer scoreStatus) {
            this.scoreStatus = scoreStatus;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setTradeChannel(Integer tradeChannel) {
            this.tradeChannel = tradeChannel;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }

        public void setWaitScore(String waitScore) {
            this.waitScore = waitScore;
        }
    }
}
