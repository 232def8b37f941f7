/*
 * Holds one page of cell records as a list of RowsBean rows and an int total, in the same shape as
 * the account list bean. The count and the list are set separately, and nothing keeps total equal
 * to rows.size(). Rows carry text fields, a list of agreement strings, a nullable Integer status
 * and three primitive flags. There is no logic here beyond plain assignment and return.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, although its rows do. total is a primitive int and reads 0
 * until set.
 */
public class CellListBean {private List<RowsBean> rows;

    private int total;

    /**
     * Returns the stored list itself, or null if setRows was never called, so changes made through
     * it alter this bean.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Keeps the caller's reference without copying it.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Static nested and Serializable. Serializing a row throws NotSerializableException if the
     * List object passed to setAgreement is not itself serializable.
     */
    public static class RowsBean implements Serializable {

        private String accountId;

        private String accountName;

        private String address;

        /**
         * Null until set and may be empty. The list is shared by reference with whoever set it or
         * read it.
         */
        private List<String> agreement;

        private String area;

        private String areaCode;

        private String city;

        private String cityCode;

        private String communityId;

        private String communityName;

        private String companyName;

        private String concat;

        private String contactName;

        private String contactPhone;

        private String createTime;

        private String doorImg;

        /**
         * Held as text, so a caller must parse it before doing arithmetic, and parsing fails on
         * null or non-numeric content.
         */
        private String exchangeRate;

        private String failReason;

        private String headImg;

        private String id;

        private String logo;

        private String mode;

        private String name;

        /**
         * A String rather than a boolean, so callers must compare text values, and a null means it
         * was never set.
         */
        private String onlinePay;

        private String orderNum;

        private String phone;

        private String propertyId;

        private String province;

        private String provinceCode;

        /**
         * Boxed, so it is null until set. Compare it with equals, because == on Integer values
         * outside -128..127 can fail even when the values match.
         */
        private Integer status;

        private String street;

        private String streetCode;

        private String subAccountId;

        private String subAccountName;

        private String userName;

        /**
         * Primitive flags that default to false. Their accessors drop the "is" prefix, so bean
         * tools see the properties default, more and select.
         */
        private boolean isDefault;

        private boolean isMore;

        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * The parameter is named aDefault because default is a reserved word in Java and cannot be
         * used as an identifier.
         */
        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Stores the given list by reference, so later changes the caller makes to it are visible
         * through getAgreement.
         */
        public void setAgreement(List<String> agreement) {
            this.agreement = agreement;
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

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setConcat(String concat) {
            this.concat = concat;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDoorImg(String doorImg) {
            this.doorImg = doorImg;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnlinePay(String onlinePay) {
            this.onlinePay = onlinePay;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public void setSubAccountId(String subAccountId) {
            this.subAccountId = subAccountId;
        }

        public void setSubAccountName(String subAccountName) {
            this.subAccountName = subAccountName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Returns the same list instance that was set, not a copy.
         */
        public List<String> getAgreement() {
            return agreement;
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

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getConcat() {
            return concat;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDoorImg() {
            return doorImg;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public String getFailReason() {
            return failReason;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getOnlinePay() {
            return onlinePay;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPhone() {
            return phone;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        /**
         * Returns null when status was never set, so unboxing to int needs a null check first.
         */
        public Integer getStatus() {
            return status;
        }

        public String getStreet() {
            return street;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public String getSubAccountId() {
            return subAccountId;
        }

        public String getSubAccountName() {
            return subAccountName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
