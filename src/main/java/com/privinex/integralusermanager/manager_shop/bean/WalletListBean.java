/*
 * Holds one page of wallet transactions: a boxed total and a list of RowsBean entries. Each entry
 * carries trade type, status and channel codes, amounts and a rate kept as strings, an order id, a
 * payment time, owner details, and the shop and cell the trade belongs to. RowsInfoBean carries a
 * smaller set of the same trade fields, with tradeType as a String and no status, channel,
 * selection or position fields. Both nested types are plain mutable beans with no checks in their
 * setters.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.util.List;

public class WalletListBean {

    /**
     * Total is a boxed Integer here, unlike the int totals of the other list beans, so it reads
     * null when unset and unboxing it without a check throws NullPointerException; it is also kept
     * apart from rows.size().
     */
    private Integer total;
    /**
     * The list is typed to RowsBean, not RowsInfoBean, so setRows only accepts the fuller row
     * type.
     */
    private List<RowsBean> rows;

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
     * Serializable with no serialVersionUID, so the runtime derives one from the class shape, and
     * any field change stops older serialized instances from reading back.
     */
    public static class RowsInfoBean implements Serializable{

        /*交易类型*/
        private String tradeType;
        /**
         * Commission, rebate and both payment amounts are Strings, so they hold whatever text was
         * supplied; any sum or comparison must first parse them, for example with new BigDecimal,
         * which throws NumberFormatException on text that is not a number.
         */
        private String commissionAmount;
        /*分账比率*/
        private String payRebate;
        /*付款金额*/
        private String buyerPayAmount;
        /*收款金额*/
        private String receiptAmount;
        /*交易订单号*/
        private String orderId;
        /*交易时间*/
        private String gmtPayment;
        /**
         * Owner id, phone and name are three independent strings; nothing ties them together or to
         * the shop fields below.
         */
        private String ownerId;
        private String ownerPhone;
        private String ownerName;
        /*店铺id*/
        private String shopId;
        /*店铺昵称*/
        private String shopName;
        /*房间号*/
        private String cellName;
        /*头像*/
        private String headImg;

        public String getBuyerPayAmount() {
            return buyerPayAmount;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCommissionAmount() {
            return commissionAmount;
        }

        public String getGmtPayment() {
            return gmtPayment;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getOrderId() {
            return orderId;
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

        public String getPayRebate() {
            return payRebate;
        }

        public String getReceiptAmount() {
            return receiptAmount;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setBuyerPayAmount(String buyerPayAmount) {
            this.buyerPayAmount = buyerPayAmount;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCommissionAmount(String commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public void setGmtPayment(String gmtPayment) {
            this.gmtPayment = gmtPayment;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public void setPayRebate(String payRebate) {
            this.payRebate = payRebate;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }

    /**
     * In this row type tradeType is an Integer, while RowsInfoBean keeps it as a String, so moving
     * a value between the two needs an explicit conversion such as Integer.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    public static class RowsBean implements Serializable {
        /**
         * isSelect and isChoose are primitive booleans that start false, and position is a boxed
         * Integer that starts null; the bean never changes them on its own, so code that relies on
         * them must set them itself.
         */
        private boolean isSelect;
        private boolean isChoose;
        private Integer position;
        /*交易类型*/
        private Integer tradeType;
        /**
         * Amounts and the rebate are Strings here too, so the same parse-before-arithmetic rule
         * applies as in RowsInfoBean.
         */
        private String commissionAmount;
        /*分账比率*/
        private String payRebate;
        /*付款金额*/
        private String buyerPayAmount;
        /*收款金额*/
        private String receiptAmount;
        /*交易状态*/
        private Integer tradeStatus;
        /*交易渠道*/
        private Integer tradeChannel;
        /*交易订单号*/
        private String orderId;
        /*交易时间*/
        private String gmtPayment;
        private String ownerId;
        private String ownerPhone;
        private String ownerName;
        /*店铺id*/
        private String shopId;
        /*店铺昵称*/
        private String shopName;
        /*房间号*/
        private String cellName;
        /*头像*/
        private String headImg;

        public String getBuyerPayAmount() {
            return buyerPayAmount;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCommissionAmount() {
            return commissionAmount;
        }

        public String getGmtPayment() {
            return gmtPayment;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getOrderId() {
            return orderId;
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

        public String getPayRebate() {
            return payRebate;
        }

        public Integer getPosition() {
            return position;
        }

        public String getReceiptAmount() {
            return receiptAmount;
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

        /**
         * Status and channel codes are boxed Integers with no range check; null means unset, so
         * compare with equals or unbox only after a null check.
         */
        public Integer getTradeStatus() {
            return tradeStatus;
        }

        public Integer getTradeType() {
            return tradeType;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setBuyerPayAmount(String buyerPayAmount) {
            this.buyerPayAmount = buyerPayAmount;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        /**
         * setChoose and setSelect drop the is prefix, so under JavaBeans naming these flags are
         * the properties choose and select, not isChoose and isSelect.
         */
        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public void setCommissionAmount(String commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public void setGmtPayment(String gmtPayment) {
            this.gmtPayment = gmtPayment;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public void setPayRebate(String payRebate) {
            this.payRebate = payRebate;
        }

        public void setPosition(Integer position) {
            this.position = position;
        }

        public void setReceiptAmount(String receiptAmount) {
            this.receiptAmount = receiptAmount;
        }

        public void setSelect(boolean select) {
            isSelect = select;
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

        public void setTradeStatus(Integer tradeStatus) {
            this.tradeStatus = tradeStatus;
        }

        public void setTradeType(Integer tradeType) {
            this.tradeType = tradeType;
        }
    }
}
