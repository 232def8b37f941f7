/*
 * Describes one page of payment records as data with getters, which can be filled by field
 * reflection the way Gson does it. Each RowsBean row can carry up to five ProcessBean objects, one
 * per stage field, and a few setters let some stages and flags be rewritten after parsing. Both
 * nested classes are Serializable, so a row can be passed in an Intent or Bundle together with its
 * stages.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Unless the source sets them, rows stays null rather than an empty list and total stays 0.
 */
public class PaymentListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Shared shape for every stage of a row: merchantConfirm, refunded, userApply,
     * voucherRefundApply and voucherRefundConfirmed. A stage field in RowsBean is null when that
     * stage object was never set.
     */
    public static class ProcessBean implements Serializable {
        private String applyTime;
        private String confirmTime;
        /**
         * itemStatus is a primitive int, so an absent value reads as 0. labelStatus, status,
         * tradeType and type are Integer and read null, so code that unboxes them must check for
         * null first.
         */
        private int itemStatus;
        private Integer labelStatus;
        private String orderNum;
        private String refundedTime;
        private String refusedReason;
        /**
         * Amount-like values use BigDecimal so that decimals are kept exactly, while returnPoints
         * is a whole-number Integer.
         */
        private BigDecimal returnAmount;
        private BigDecimal returnCoupon;
        private Integer returnPoints;
        private BigDecimal returnVouchers;
        private Integer status;
        private Integer tradeType;
        private Integer type;

        public String getApplyTime() {
            return applyTime;
        }

        public String getConfirmTime() {
            return confirmTime;
        }

        public int getItemStatus() {
            return itemStatus;
        }

        public Integer getLabelStatus() {
            return labelStatus;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getRefundedTime() {
            return refundedTime;
        }

        public String getRefusedReason() {
            return refusedReason;
        }

        public BigDecimal getReturnAmount() {
            return returnAmount;
        }

        public BigDecimal getReturnCoupon() {
            return returnCoupon;
        }

        public Integer getReturnPoints() {
            return returnPoints;
        }

        public BigDecimal getReturnVouchers() {
            return returnVouchers;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getTradeType() {
            return tradeType;
        }

        public Integer getType() {
            return type;
        }

        /**
         * These three setters are the only writable parts of ProcessBean, and every other field
         * keeps the value it was filled with.
         */
        public void setItemStatus(int itemStatus) {
            this.itemStatus = itemStatus;
        }

        public void setLabelStatus(Integer labelStatus) {
            this.labelStatus = labelStatus;
        }

        public void setTradeType(Integer tradeType) {
            this.tradeType = tradeType;
        }
    }

    /**
     * One payment row. Amounts are BigDecimal, counts and codes are Integer that read null when
     * absent, and refund is a primitive boolean that defaults to false.
     */
    public static class RowsBean implements Serializable {
        private BigDecimal actualPayment;
        private BigDecimal amount;
        private BigDecimal buyerPayAmount;
        private String contact;
        /**
         * creatCreate, createDate, gmtCreate and gmtPayment are separate raw strings, and nothing
         * here relates or parses them, so formatting is left to the caller.
         */
        private String creatCreate;
        private String createDate;
        private String gmtCreate;
        private String gmtPayment;
        private String headImg;
        private String id;
        private Integer isVoucher;
        private BigDecimal limitAmount;
        /**
         * Each ProcessBean field in this row is a separate nested object and is null unless its
         * own stage object is present.
         */
        private ProcessBean merchantConfirm;
        private String merchantId;
        private String merchantName;
        private String name;
        private String orderNum;
        private String phone;
        /**
         * points is an Integer, while usePoints and waitSharePoints are BigDecimal, so comparing
         * them needs a conversion such as BigDecimal.valueOf(points) after a null check.
         */
        private Integer points;
        private BigDecimal receiptAmount;
        private ProcessBean refunded;
        private Integer sharePointsFromType;
        private Integer status;
        private String taskId;
        private BigDecimal totalAmount;
        private Integer tradeStatus;
        private Integer tradeType;
        private BigDecimal useCoupon;
        private BigDecimal usePoints;
        private BigDecimal useVouchers;
        private ProcessBean userApply;
        private String userId;
        private String userName;
        private BigDecimal voucherAmount;
        /**
         * voucherIds stays null rather than becoming an empty list when no ids are given, so check
         * it before iterating.
         */
        private List<String> voucherIds;
        private ProcessBean voucherRefundApply;
        private ProcessBean voucherRefundConfirmed;
        private Integer vouchersNum;
        private BigDecimal waitSharePoints;
        /**
         * refund is exposed through isRefund rather than a get method and reads false when it was
         * not set.
         */
        private boolean refund;

        public BigDecimal getActualPayment() {
            return actualPayment;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public BigDecimal getBuyerPayAmount() {
            return buyerPayAmount;
        }

        public String getContact() {
            return contact;
        }

        public String getCreatCreate() {
            return creatCreate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getGmtPayment() {
            return gmtPayment;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public Integer getIsVoucher() {
            return isVoucher;
        }

        public BigDecimal getLimitAmount() {
            return limitAmount;
        }

        public ProcessBean getMerchantConfirm() {
            return merchantConfirm;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getName() {
            return name;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPhone() {
            return phone;
        }

        public Integer getPoints() {
            return points;
        }

        public BigDecimal getReceiptAmount() {
            return receiptAmount;
        }

        public ProcessBean getRefunded() {
            return refunded;
        }

        public Integer getSharePointsFromType() {
            return sharePointsFromType;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTaskId() {
            return taskId;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public Integer getTradeStatus() {
            return tradeStatus;
        }

        public Integer getTradeType() {
            return tradeType;
        }

        public BigDecimal getUseCoupon() {
            return useCoupon;
        }

        public BigDecimal getUsePoints() {
            return usePoints;
        }

        public BigDecimal getUseVouchers() {
            return useVouchers;
        }

        public ProcessBean getUserApply() {
            return userApply;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public BigDecimal getVoucherAmount() {
            return voucherAmount;
        }

        public List<String> getVoucherIds() {
            return voucherIds;
        }

        public ProcessBean getVoucherRefundApply() {
            return voucherRefundApply;
        }

        public ProcessBean getVoucherRefundConfirmed() {
            return voucherRefundConfirmed;
        }

        public Integer getVouchersNum() {
            return vouchersNum;
        }

        public BigDecimal getWaitSharePoints() {
            return waitSharePoints;
        }

        public boolean isRefund() {
            return refund;
        }

        /**
         * Only three of the five stage objects can be replaced after parsing. voucherRefundApply
         * and voucherRefundConfirmed have getters only.
         */
        public void setMerchantConfirm(ProcessBean merchantConfirm) {
            this.merchantConfirm = merchantConfirm;
        }

        public void setRefunded(ProcessBean refunded) {
            this.refunded = refunded;
        }

        public void setUserApply(ProcessBean userApply) {
            this.userApply = userApply;
        }
    }
}
