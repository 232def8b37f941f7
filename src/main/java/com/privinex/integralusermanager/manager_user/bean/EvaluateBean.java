/*
 * Holds one evaluation record: scores, two flags, a message, an image list, and merchant, contact
 * and region fields, all set and read through plain accessors with no checks. Scores are boxed
 * Integers and the flags are primitive booleans, so unset scores read null while unset flags read
 * false. The class does not implement Serializable.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.util.List;

public class EvaluateBean {

    private String address;
    private String area;
    private String areaCode;
    /**
     * attitude, costEffective, environment, level and total are boxed Integers with no range
     * check, so any value, including null or a negative number, is stored as given.
     */
    private Integer attitude;
    private String city;
    private String cityCode;
    private String contactName;
    private String contactPhone;
    private Integer costEffective;
    private Integer environment;
    /**
     * Stored and returned by reference, so edits through getImgList change this record. It is null
     * until set, and nothing here turns null into an empty list.
     */
    private List<String> imgList;
    /**
     * These primitive booleans start false, so a record built without setAnonymous or setSatisfied
     * reads as not anonymous and not satisfied. Under JavaBeans naming,
     * isAnonymous()/setAnonymous(boolean) and isSatisfied()/setSatisfied(boolean) form properties
     * named anonymous and satisfied.
     */
    private boolean isAnonymous;
    private boolean isSatisfied;
    private Integer level;
    private String merchantImg;
    private String merchantName;
    private String message;
    private String orderNum;
    private String province;
    private String provinceCode;
    private String street;
    private String streetCode;
    /**
     * Nothing computes this from the other scores: setting attitude, costEffective and environment
     * leaves total unchanged until setTotal is called.
     */
    private Integer total;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public Integer getAttitude() {
        return attitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public Integer getCostEffective() {
        return costEffective;
    }

    public Integer getEnvironment() {
        return environment;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isSatisfied() {
        return isSatisfied;
    }

    public Integer getLevel() {
        return level;
    }

    public String getMerchantImg() {
        return merchantImg;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The parameter is named anonymous, so the isAnonymous field is assigned directly without
     * this.; setSatisfied follows the same pattern.
     */
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAttitude(Integer attitude) {
        this.attitude = attitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCostEffective(Integer costEffective) {
        this.costEffective = costEffective;
    }

    public void setEnvironment(Integer environment) {
        this.environment = environment;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMerchantImg(String merchantImg) {
        this.merchantImg = merchantImg;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSatisfied(boolean satisfied) {
        isSatisfied = satisfied;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


}
