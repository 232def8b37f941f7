/*
 * Holds one payment result as text fields plus a success flag. The text fields cover identifiers,
 * amounts, the order status, a request number and date, and payment values such as payInfo and
 * qrCodeUrl. Every field is set and read unchanged, with no parsing of amounts or dates and no
 * link between fields. It is not Serializable.
 */
package com.privinex.integralusermanager.manager_user.bean;

public class PayBean {
    private String aliOpenId;
    /**
     * amount and amountWaitConfirm are two separate strings, and neither is computed from the
     * other. Callers must parse both before doing any arithmetic.
     */
    private String amount;
    private String amountWaitConfirm;
    /**
     * huifuResp is stored as a single string, so any structure inside it has to be parsed by
     * whoever reads it.
     */
    private String huifuResp;
    private String huifuSeqId;
    private String openId;
    private String orderNum;
    /**
     * orderStatus is free text and success is a boolean. They are set independently and can
     * disagree.
     */
    private String orderStatus;
    private String outTradeNo;
    private String payInfo;
    private String qrCodeUrl;
    private String requestDate;
    private String requestNo;
    /**
     * This is a primitive boolean, so it reads false both when set to false and when never set.
     */
    private boolean success;

    public String getAliOpenId() {
        return aliOpenId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountWaitConfirm() {
        return amountWaitConfirm;
    }

    public String getHuifuResp() {
        return huifuResp;
    }

    public String getHuifuSeqId() {
        return huifuSeqId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAliOpenId(String aliOpenId) {
        this.aliOpenId = aliOpenId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountWaitConfirm(String amountWaitConfirm) {
        this.amountWaitConfirm = amountWaitConfirm;
    }

    public void setHuifuResp(String huifuResp) {
        this.huifuResp = huifuResp;
    }

    public void setHuifuSeqId(String huifuSeqId) {
        this.huifuSeqId = huifuSeqId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
