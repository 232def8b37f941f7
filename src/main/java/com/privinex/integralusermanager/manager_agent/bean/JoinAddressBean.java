/*
 * Stores one area record: province, city and area names with their codes as Strings, an id, an
 * end-time string, flags, BigDecimal amounts and Integer period fields. It implements Serializable
 * and has a plain getter and setter per field with no logic.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class JoinAddressBean implements Serializable {

    private String area;
    private String areaCode;
    private String city;
    private String cityCode;
    private String id;
    /**
     * isExpireSoon is a primitive boolean, so it reads false until set, unlike the Integer flags,
     * which read null. Its accessors are isExpireSoon() and setExpireSoon(), so tools that read
     * fields see the name isExpireSoon, while tools that follow JavaBeans accessors see the
     * property expireSoon.
     */
    private boolean isExpireSoon;
    private String province;
    private String provinceCode;
    private String effectiveEndTime;
    /**
     * isDefaultArea and isProtection are Integer, not boolean, so compare them with equals after a
     * null check.
     */
    private Integer isDefaultArea;
    /**
     * discountFees, payAmount and prePayAmount are independent, and none is computed from the
     * others, so payAmount is not reduced by discountFees in this class.
     */
    private BigDecimal discountFees;
    private BigDecimal payAmount;
    private BigDecimal prePayAmount;
    /**
     * period and protectionPeriod are stored as given, with no unit or range check.
     */
    private Integer period;
    private Integer protectionPeriod;
    private Integer isProtection;

    public Integer getIsProtection() {
        return isProtection;
    }

    public void setIsProtection(Integer isProtection) {
        this.isProtection = isProtection;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public BigDecimal getDiscountFees() {
        return discountFees;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public String getId() {
        return id;
    }

    public Integer getIsDefaultArea() {
        return isDefaultArea;
    }

    public boolean isExpireSoon() {
        return isExpireSoon;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public BigDecimal getPrePayAmount() {
        return prePayAmount;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public Integer getPeriod() {
        return period;
    }

    public Integer getProtectionPeriod() {
        return protectionPeriod;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDiscountFees(BigDecimal discountFees) {
        this.discountFees = discountFees;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public void setExpireSoon(boolean expireSoon) {
        isExpireSoon = expireSoon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefaultArea(Integer isDefaultArea) {
        this.isDefaultArea = isDefaultArea;
    }

    public void setPrePayAmount(BigDecimal prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setProtectionPeriod(Integer protectionPeriod) {
        this.protectionPeriod = protectionPeriod;
    }
}
