/*
 * Holds one scanned user's profile, points, certification flags, repeat and rank counters, and the
 * shop and merchant the user is tied to, as a mutable bean with a getter and a setter per field
 * and only the default constructor. Every field is a String or an Integer, so all start as null,
 * and no setter validates, trims or converts what it receives.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class ScanUserBean {

    private String userId;
    private String phone;
    private String name;
    private String headImg;
    private String cellName;
    /**
     * Points is a boxed Integer, so an unset value is null rather than zero; code that adds to it
     * or unboxes it into an int must check for null first or it throws NullPointerException.
     */
    private Integer points;
    private String agentUserName;
    private String merchantId;
    private String shopId;
    private String shopName;
    /**
     * Both certification fields are Integers, not booleans, so they can carry null, 0 or any other
     * number; the bean attaches no meaning to a value, so compare with equals or unbox only after
     * a null check.
     */
    private Integer isWeixinCertification;
    private Integer isAlipayCertification;
    private String masterImg;
    /**
     * The repeat count and the two rank fields are set independently; nothing here derives a rank
     * from repeat or keeps the three in step.
     */
    private Integer repeat;
    private Integer repeatRank;
    private Integer consumRank;
    private String sign;

    public String getAgentUserName() {
        return agentUserName;
    }

    public String getCellName() {
        return cellName;
    }

    public Integer getConsumRank() {
        return consumRank;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Integer getIsAlipayCertification() {
        return isAlipayCertification;
    }

    public Integer getIsWeixinCertification() {
        return isWeixinCertification;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPoints() {
        return points;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public Integer getRepeatRank() {
        return repeatRank;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public void setConsumRank(Integer consumRank) {
        this.consumRank = consumRank;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsAlipayCertification(Integer isAlipayCertification) {
        this.isAlipayCertification = isAlipayCertification;
    }

    public void setIsWeixinCertification(Integer isWeixinCertification) {
        this.isWeixinCertification = isWeixinCertification;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public void setRepeatRank(Integer repeatRank) {
        this.repeatRank = repeatRank;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
