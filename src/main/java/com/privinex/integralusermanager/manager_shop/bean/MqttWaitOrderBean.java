/*
 * Carries one order record: display details for a person, merchant and shop ids, an order number,
 * a paid amount, a score count and a use date. It implements Serializable, and every field type
 * here (String, BigDecimal, Integer) is serializable too, so Java serialization writes all nine
 * fields.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MqttWaitOrderBean implements Serializable {

    private String headImg;
    private String merchantId;
    private String name;
    private String orderNum;
    /**
     * Kept as BigDecimal for exact decimal digits; compare with compareTo, since equals treats 5.0
     * and 5.00 as different.
     */
    private BigDecimal payAmount;
    private String phone;
    private String shopId;
    /**
     * An Integer, so null until set. Adding a field of a non-serializable type would make
     * serialization throw NotSerializableException.
     */
    private Integer transferScore;
    private String useDate;

    public String getHeadImg() {
        return this.headImg;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getName() {
        return this.name;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public BigDecimal getPayAmount() {
        return this.payAmount;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getShopId() {
        return this.shopId;
    }

    public Integer getTransferScore() {
        return this.transferScore;
    }

    public String getUseDate() {
        return this.useDate;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setTransferScore(Integer transferScore) {
        this.transferScore = transferScore;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
