/*
 * Holds one flat record of shop, user, agent and company details, together with four code values
 * that each have a paired file-name field, plus image references and two ratio values. Every field
 * is a String with a plain getter and setter, so the object only carries values between the code
 * that fills it and the code that reads it. Nothing links related fields: setting a code does not
 * fill its file name, and setting an id does not fill the matching name.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class MyCodeBean {

    /**
     * All fields are strings and start null; no setter validates, trims or converts its argument.
     */
    private String address;
    private String agentUserName;
    private String cellId;
    private String cellName;
    private String companyIco;
    private String companyName;
    private String companyPhone;
    private String headImg;
    private String id;
    /**
     * isMark is a String, not a boolean: the JavaBean property derived from getIsMark is isMark,
     * and a caller must compare the text itself rather than test it as true or false.
     */
    private String isMark;
    private String masterImg;
    private String merchantId;
    /**
     * name, userName, agentUserName, shopName, companyName, superMarketName and cellName are
     * independent strings; none is derived from another.
     */
    private String name;
    /**
     * phone, userPhone and companyPhone are likewise separate, with no format check.
     */
    private String phone;
    /**
     * Each code field has a sibling FileName field (pointCode with pointCodeFileName, and qrCode,
     * shopCode and wxCode likewise); they are set separately, so one can be null while the other
     * is filled.
     */
    private String pointCode;
    private String pointCodeFileName;
    /**
     * pointsRatio and scaleValue hold numbers as text, so arithmetic needs parsing first, and a
     * null or non-numeric value fails at that point rather than here.
     */
    private String pointsRatio;
    private String qrCode;
    private String qrCodeFileName;
    private String scaleValue;
    private String shopCode;
    private String shopCodeFileName;
    /**
     * shopId and merchantId are kept side by side with no check that they belong together.
     */
    private String shopId;
    private String shopName;
    private String superMarketName;
    private String userName;
    private String userPhone;
    private String wxCode;
    private String wxCodeFileName;

    /**
     * Each getter returns the stored string directly, or null if it was never set.
     */
    public String getAddress() {
        return this.address;
    }

    public String getAgentUserName() {
        return this.agentUserName;
    }

    public String getCellId() {
        return this.cellId;
    }

    public String getCellName() {
        return this.cellName;
    }

    public String getCompanyIco() {
        return this.companyIco;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCompanyPhone() {
        return this.companyPhone;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getId() {
        return this.id;
    }

    public String getIsMark() {
        return this.isMark;
    }

    public String getMasterImg() {
        return this.masterImg;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPointCode() {
        return this.pointCode;
    }

    public String getPointCodeFileName() {
        return this.pointCodeFileName;
    }

    public String getPointsRatio() {
        return this.pointsRatio;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public String getQrCodeFileName() {
        return this.qrCodeFileName;
    }

    public String getScaleValue() {
        return this.scaleValue;
    }

    public String getShopCode() {
        return this.shopCode;
    }

    public String getShopCodeFileName() {
        return this.shopCodeFileName;
    }

    public String getShopId() {
        return this.shopId;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getSuperMarketName() {
        return this.superMarketName;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public String getWxCode() {
        return this.wxCode;
    }

    public String getWxCodeFileName() {
        return this.wxCodeFileName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public void setCompanyIco(String companyIco) {
        this.companyIco = companyIco;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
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

    public void setPointCode(String pointCode) {
        this.pointCode = pointCode;
    }

    public void setPointCodeFileName(String pointCodeFileName) {
        this.pointCodeFileName = pointCodeFileName;
    }

    /**
     * The text is stored unchanged, so "0.5" and ".5" remain different strings even though they
     * parse to the same number.
     */
    public void setPointsRatio(String pointsRatio) {
        this.pointsRatio = pointsRatio;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeFileName(String qrCodeFileName) {
        this.qrCodeFileName = qrCodeFileName;
    }

    public void setScaleValue(String scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopCodeFileName(String shopCodeFileName) {
        this.shopCodeFileName = shopCodeFileName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSuperMarketName(String superMarketName) {
        this.superMarketName = superMarketName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public void setWxCodeFileName(String wxCodeFileName) {
        this.wxCodeFileName = wxCodeFileName;
    }
}
