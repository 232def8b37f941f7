/*
 * Holds one flat record of details tied to a shop id. The record covers area, province and city
 * codes with names; bank and card details; certificate, legal-certificate and license numbers with
 * their begin and end dates; contact data; and a set of picture references. Each field has a plain
 * getter and setter and no other behaviour, so the object only carries values between the code
 * that fills it and the code that reads it. No constructor is declared, so every field starts
 * null, and each setter overwrites one field without touching the others.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;

public class HuiFuCmInfoBean {
    private String areaCode;
    private String areaName;
    /**
     * A JavaBean-based mapper derives the property name authEnturstPic from these accessors,
     * spelled exactly as here, so changing the spelling of the field or its accessors changes the
     * key that external data must use.
     */
    private String authEnturstPic;
    private String bankCode;
    private String bankName;
    private String branchCode;
    /**
     * A numeric code with no allowed range defined here; as an Integer it is null until set, and
     * any value is accepted.
     */
    private Integer busiType;
    /**
     * The fields ending in Pic are plain strings; the class never checks whether a value is a
     * path, a link or encoded data, and keeps whatever the setter is given.
     */
    private String cardFrontPic;
    private String cardName;
    private String cardNo;
    /**
     * Certificate begin and end dates are kept as raw strings: nothing parses them or checks that
     * begin precedes end. A caller comparing them must parse first, since string order only
     * matches date order for fixed-width, year-first formats.
     */
    private String certBeginDate;
    private String certEndDate;
    private String certNo;
    /**
     * certType, certValidityType and the matching legal-certificate and license validity fields
     * are bare Integer codes; the meaning of each value is not defined in this class.
     */
    private Integer certType;
    private Integer certValidityType;
    private String cityCode;
    private String cityName;
    private String contactMobileNo;
    /**
     * detailAddr, legalAddr and regDetail are separate address strings; none is derived from or
     * copied into another.
     */
    private String detailAddr;
    private String email;
    private Integer entType;
    private String extendedMaterial;
    private String foundDate;
    /**
     * An identifier kept as a string; the class neither generates nor validates it, and null means
     * it was never set.
     */
    private String huifuId;
    private String legalAddr;
    private String legalCertBackPic;
    /**
     * The same raw-string date pair as certBeginDate and certEndDate, but for the legal
     * certificate; the two groups are independent, and nothing copies one into the other.
     */
    private String legalCertBeginDate;
    private String legalCertEndDate;
    private String legalCertFrontPic;
    private String legalCertNo;
    private Integer legalCertValidityType;
    private String legalName;
    /**
     * License begin and end dates follow the same rule: plain strings with no parsing and no
     * ordering check.
     */
    private String licenseBeginDate;
    private String licenseEndDate;
    private String licenseNo;
    private String licensePic;
    /**
     * licenseType is a String while the other type fields here are Integer, so a mapper reading
     * numeric input into it must convert, and code comparing it with those fields must not assume
     * they share a type.
     */
    private String licenseType;
    private Integer licenseValidityType;
    private String mcc;
    /**
     * Three name levels are stored side by side as separate strings; nothing enforces that a
     * deeper level is set only when the level above it is.
     */
    private String nameLv1;
    private String nameLv2;
    private String nameLv3;
    private String openLicenceNo;
    private String provinceCode;
    private String provinceName;
    private String receiptName;
    private String regAcctPic;
    /**
     * Held as BigDecimal so a fractional amount keeps its exact decimal digits instead of the
     * rounding a double would bring; for example, 0.1 stays exactly 0.1.
     */
    private BigDecimal regCapital;
    private String regDetail;
    private String regDistrictId;
    private String regDistrictName;
    private String regName;
    /**
     * The class has no equals or hashCode, so two beans with the same shopId are still different
     * objects as map keys or set members.
     */
    private String shopId;
    private String shortName;
    private String storeCashierDeskPic;
    private String storeHeaderPic;
    private String storeIndoorPic;
    private String subBankName;
    private Integer type;

    /**
     * Every getter returns the stored reference directly, or null when the matching setter was
     * never called, so callers must null-check before dereferencing.
     */
    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getAuthEnturstPic() {
        return this.authEnturstPic;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBranchCode() {
        return this.branchCode;
    }

    public Integer getBusiType() {
        return this.busiType;
    }

    public String getCardFrontPic() {
        return this.cardFrontPic;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCertBeginDate() {
        return this.certBeginDate;
    }

    public String getCertEndDate() {
        return this.certEndDate;
    }

    public String getCertNo() {
        return this.certNo;
    }

    public Integer getCertType() {
        return this.certType;
    }

    public Integer getCertValidityType() {
        return this.certValidityType;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getContactMobileNo() {
        return this.contactMobileNo;
    }

    public String getDetailAddr() {
        return this.detailAddr;
    }

    public String getEmail() {
        return this.email;
    }

    public Integer getEntType() {
        return this.entType;
    }

    public String getExtendedMaterial() {
        return this.extendedMaterial;
    }

    public String getFoundDate() {
        return this.foundDate;
    }

    public String getHuifuId() {
        return this.huifuId;
    }

    public String getLegalAddr() {
        return this.legalAddr;
    }

    public String getLegalCertBackPic() {
        return this.legalCertBackPic;
    }

    public String getLegalCertBeginDate() {
        return this.legalCertBeginDate;
    }

    public String getLegalCertEndDate() {
        return this.legalCertEndDate;
    }

    public String getLegalCertFrontPic() {
        return this.legalCertFrontPic;
    }

    public String getLegalCertNo() {
        return this.legalCertNo;
    }

    public Integer getLegalCertValidityType() {
        return this.legalCertValidityType;
    }

    public String getLegalName() {
        return this.legalName;
    }

    public String getLicenseBeginDate() {
        return this.licenseBeginDate;
    }

    public String getLicenseEndDate() {
        return this.licenseEndDate;
    }

    public String getLicenseNo() {
        return this.licenseNo;
    }

    public String getLicensePic() {
        return this.licensePic;
    }

    public String getLicenseType() {
        return this.licenseType;
    }

    public Integer getLicenseValidityType() {
        return this.licenseValidityType;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getNameLv1() {
        return this.nameLv1;
    }

    public String getNameLv2() {
        return this.nameLv2;
    }

    public String getNameLv3() {
        return this.nameLv3;
    }

    public String getOpenLicenceNo() {
        return this.openLicenceNo;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public String getReceiptName() {
        return this.receiptName;
    }

    public String getRegAcctPic() {
        return this.regAcctPic;
    }

    /**
     * Compare this value with compareTo rather than equals: BigDecimal equals also compares scale,
     * so 100.0 and 100.00 are unequal under equals, while compareTo returns 0.
     */
    public BigDecimal getRegCapital() {
        return this.regCapital;
    }

    public String getRegDetail() {
        return this.regDetail;
    }

    public String getRegDistrictId() {
        return this.regDistrictId;
    }

    public String getRegDistrictName() {
        return this.regDistrictName;
    }

    public String getRegName() {
        return this.regName;
    }

    public String getShopId() {
        return this.shopId;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getStoreCashierDeskPic() {
        return this.storeCashierDeskPic;
    }

    public String getStoreHeaderPic() {
        return this.storeHeaderPic;
    }

    public String getStoreIndoorPic() {
        return this.storeIndoorPic;
    }

    public String getSubBankName() {
        return this.subBankName;
    }

    /**
     * Returns an Integer that may be null. Assigning it to an int unboxes it and throws
     * NullPointerException when type was never set, and the same holds for busiType, certType,
     * entType and the validity-type getters.
     */
    public Integer getType() {
        return this.type;
    }

    /**
     * Every setter stores its argument as given with no trimming, format check or null check, so
     * an empty string or null replaces the previous value unchanged.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAuthEnturstPic(String authEnturstPic) {
        this.authEnturstPic = authEnturstPic;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBusiType(Integer busiType) {
        this.busiType = busiType;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCertBeginDate(String certBeginDate) {
        this.certBeginDate = certBeginDate;
    }

    public void setCertEndDate(String certEndDate) {
        this.certEndDate = certEndDate;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertType(Integer certType) {
        this.certType = certType;
    }

    public void setCertValidityType(Integer certValidityType) {
        this.certValidityType = certValidityType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setContactMobileNo(String contactMobileNo) {
        this.contactMobileNo = contactMobileNo;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntType(Integer entType) {
        this.entType = entType;
    }

    public void setExtendedMaterial(String extendedMaterial) {
        this.extendedMaterial = extendedMaterial;
    }

    public void setFoundDate(String foundDate) {
        this.foundDate = foundDate;
    }

    public void setHuifuId(String huifuId) {
        this.huifuId = huifuId;
    }

    public void setLegalAddr(String legalAddr) {
        this.legalAddr = legalAddr;
    }

    public void setLegalCertBackPic(String legalCertBackPic) {
        this.legalCertBackPic = legalCertBackPic;
    }

    public void setLegalCertBeginDate(String legalCertBeginDate) {
        this.legalCertBeginDate = legalCertBeginDate;
    }

    public void setLegalCertEndDate(String legalCertEndDate) {
        this.legalCertEndDate = legalCertEndDate;
    }

    public void setLegalCertFrontPic(String legalCertFrontPic) {
        this.legalCertFrontPic = legalCertFrontPic;
    }

    public void setLegalCertNo(String legalCertNo) {
        this.legalCertNo = legalCertNo;
    }

    public void setLegalCertValidityType(Integer legalCertValidityType) {
        this.legalCertValidityType = legalCertValidityType;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setLicenseBeginDate(String licenseBeginDate) {
        this.licenseBeginDate = licenseBeginDate;
    }

    public void setLicenseEndDate(String licenseEndDate) {
        this.licenseEndDate = licenseEndDate;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setLicensePic(String licensePic) {
        this.licensePic = licensePic;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public void setLicenseValidityType(Integer licenseValidityType) {
        this.licenseValidityType = licenseValidityType;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNameLv1(String nameLv1) {
        this.nameLv1 = nameLv1;
    }

    public void setNameLv2(String nameLv2) {
        this.nameLv2 = nameLv2;
    }

    public void setNameLv3(String nameLv3) {
        this.nameLv3 = nameLv3;
    }

    public void setOpenLicenceNo(String openLicenceNo) {
        this.openLicenceNo = openLicenceNo;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public void setRegAcctPic(String regAcctPic) {
        this.regAcctPic = regAcctPic;
    }

    /**
     * BigDecimal is immutable, so sharing the caller's instance cannot let later arithmetic on it
     * change this field; arithmetic returns a new object instead.
     */
    public void setRegCapital(BigDecimal regCapital) {
        this.regCapital = regCapital;
    }

    public void setRegDetail(String regDetail) {
        this.regDetail = regDetail;
    }

    public void setRegDistrictId(String regDistrictId) {
        this.regDistrictId = regDistrictId;
    }

    public void setRegDistrictName(String regDistrictName) {
        this.regDistrictName = regDistrictName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStoreCashierDeskPic(String storeCashierDeskPic) {
        this.storeCashierDeskPic = storeCashierDeskPic;
    }

    public void setStoreHeaderPic(String storeHeaderPic) {
        this.storeHeaderPic = storeHeaderPic;
    }

    public void setStoreIndoorPic(String storeIndoorPic) {
        this.storeIndoorPic = storeIndoorPic;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    /**
     * Accepts null to clear the code; no value is rejected.
     */
    public void setType(Integer type) {
        this.type = type;
    }
}
