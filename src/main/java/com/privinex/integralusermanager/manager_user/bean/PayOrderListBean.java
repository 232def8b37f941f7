/*
 * Holds one page of paid orders: a list of RowsBean and an Integer total. Each row records one
 * payment, with its shop and user, order and trade identifiers, several money amounts and score
 * values kept as strings, and Integer codes for trade, refund and use state. Nothing here checks,
 * converts or derives any value, so every amount a caller sums or compares must be parsed first.
 * Only RowsBean implements Serializable; the page class does not.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

/*
 *会员扫码支付列表数据
 * */

public class PayOrderListBean {


    private List<RowsBean> rows;
    /**
     * total is independent of rows.size() and is null until set, so unboxing it without a check
     * throws NullPointerException.
     */
    private Integer total;

    /**
     * Returns the stored list itself, not a copy.
     */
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

    public static class RowsBean implements Serializable {
        /**
         * couponAmount, discAmount, limitAmount, payAmount, receiptAmount, totalAmount and
         * vouchersAmount are separate strings with no formula linking them here. A total is never
         * recomputed from its parts, and a blank or non-numeric value fails only when a caller
         * parses it.
         */
        private String couponAmount;
        private String createDate;
        private String discAmount;
        private String gid;
        /**
         * createDate and gmtCreate are two independent text timestamps; either can be null while
         * the other is set.
         */
        private String gmtCreate;
        private String limitAmount;
        /**
         * masterImg and masterImgIco are two separate strings, and nothing links one to the other.
         */
        private String masterImg;
        private String masterImgIco;
        private String orderId;
        private String payAmount;
        /**
         * phone is stored and returned exactly as given, with no format check.
         */
        private String phone;
        private String receiptAmount;
        /**
         * refundStatus, tradeCombination, tradeStatus, type and useType are boxed Integer codes
         * whose values come from outside this class. Any of them can be null, so compare with
         * equals or check for null before unboxing to int.
         */
        private Integer refundStatus;
        /**
         * scaleScore, score and vouchersScore are text like the amounts, so score arithmetic needs
         * parsing too.
         */
        private String scaleScore;
        private String score;
        /**
         * shopId and shopUserId are separate identifiers, each paired with its own name field, and
         * nothing checks that they belong together.
         */
        private String shopId;
        private String shopName;
        private String shopUserId;
        private String shopUserName;
        private String totalAmount;
        private Integer tradeCombination;
        private Integer tradeStatus;
        /**
         * tradeType is a String while type is an Integer. They are unrelated here, and equals
         * between them would be false.
         */
        private String tradeType;
        private Integer type;
        private Integer useType;
        private String userName;
        private String vouchersAmount;
        private String vouchersScore;

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDiscAmount() {
            return discAmount;
        }

        public String getGid() {
            return gid;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getLimitAmount() {
            return limitAmount;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public String getMasterImgIco() {
            return masterImgIco;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPhone() {
            return phone;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public Integer getRefundStatus() {
            return refundStatus;
        }

        public String getScaleScore() {
            return scaleScore;
        }

        public String getScore() {
            return score;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopUserId() {
            return shopUserId;
        }

        public String getShopUserName() {
            return shopUserName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public Integer getTradeCombination() {
            return tradeCombination;
        }

        public Integer getTradeStatus() {
            return tradeStatus;
        }

        public String getTradeType() {
            return tradeType;
        }

        public Integer getType() {
            return type;
        }

        public Integer getUseType() {
            return useType;
        }

        public String getUserName() {
            return userName;
        }

        public String getVouchersAmount() {
            return vouchersAmount;
        }

        public String getVouchersScore() {
            return vouchersScore;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDiscAmount(String discAmount) {
            this.discAmount = discAmount;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setLimitAmount(String limitAmount) {
            this.limitAmount = limitAmount;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public void setMasterImgIco(String masterImgIco) {
            this.masterImgIco = masterImgIco;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setRefundStatus(Integer refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setScaleScore(String scaleScore) {
            this.scaleScore = scaleScore;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopUserId(String shopUserId) {
            this.shopUserId = shopUserId;
        }

        public void setShopUserName(String shopUserName) {
            this.shopUserName = shopUserName;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTradeCombination(Integer tradeCombination) {
            this.tradeCombination = tradeCombination;
        }

        public void setTradeStatus(Integer tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUseType(Integer useType) {
            this.useType = useType;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVouchersAmount(String vouchersAmount) {
            this.vouchersAmount = vouchersAmount;
        }

        public void setVouchersScore(String vouchersScore) {
            this.vouchersScore = vouchersScore;
        }
    }
}
