/*
 * Holds one page of account records as a list of RowsBean rows plus a separate total count, and
 * has no logic beyond getters and setters. Nothing ties total to rows.size(), so the two can
 * differ and neither should be derived from the other. Each row is a flat record of text fields,
 * nullable boxed numbers and a nullable Boolean, plus four primitive boolean flags that default to
 * false. The outer holder does not implement Serializable, but each row does.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

public class AccountListBean {
    /**
     * Null until setRows is called, and getRows hands back this same list, so adding or removing
     * rows through the returned list changes this bean's contents.
     */
    private List<RowsBean> rows;

    /**
     * A primitive int, so it reads 0 when never set, and a zero total cannot be told apart from a
     * total that was never filled in.
     */
    private int total;


    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show through getRows.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so a row can be created without an AccountListBean instance. Every field is a
     * String, Integer, Boolean or boolean, so a row can go through Java serialization on its own.
     */
    public static class RowsBean implements Serializable {

        private String address;

        private String agentUserId;

        private String area;

        private String areaCode;

        private String city;

        private String cityCode;

        private String communityId;

        private String communityName;

        private String contactName;

        private String contactPhone;

        private String createDate;

        private String createTime;

        private String email;

        /**
         * Boxed Boolean, so it stays null until set, and unboxing it, as in if
         * (row.getHasSubAccount()), then throws NullPointerException.
         */
        private Boolean hasSubAccount;

        private String headImg;

        private String id;

        private String merchantId;

        /**
         * This and the other Integer counts are null until set, so an expression like merchantNum
         * + propertyNum throws NullPointerException when either one was never filled in.
         */
        private Integer merchantNum;

        private String name;

        private String payId;

        private String phone;

        private String propertyId;

        private Integer propertyNum;

        private String province;

        private String provinceCode;

        /**
         * Kept as text, so any arithmetic needs parsing first, and parsing fails on a null or
         * non-numeric value.
         */
        private String ratio;

        private String refereeId;

        private String shopHeadImg;

        private String shopId;

        private String shopName;

        /**
         * Compare with equals rather than ==: two Integer objects holding the same value outside
         * -128..127 need not be the same object. For example, 200 == 200 can be false when the two
         * values were boxed separately.
         */
        private Integer status;

        private String street;

        private String streetCode;

        private String subMerchantId;

        private String subMerchantName;

        private Integer totalComplaint;

        private Integer userNum;

        /**
         * These four flags are primitive, so they default to false and can never be null. Their
         * accessors drop the "is" prefix (isSelect/setSelect), so bean introspection reports a
         * property named "select", while anything mapping by field name sees "isSelect".
         */
        private boolean isSelect;

        private boolean isOpenQrCode;

        private boolean isMore;

        private boolean isOpenReceiptCode;

        public boolean isSelect() {
            return isSelect;
        }

        public boolean isOpenReceiptCode() {
            return isOpenReceiptCode;
        }

        /**
         * The parameter and setter name omit the "is" prefix to pair with the isOpenReceiptCode
         * getter under the boolean-property naming convention.
         */
        public void setOpenReceiptCode(boolean openReceiptCode) {
            isOpenReceiptCode = openReceiptCode;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isOpenQrCode() {
            return isOpenQrCode;
        }

        public void setOpenQrCode(boolean openQrCode) {
            isOpenQrCode = openQrCode;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        /**
         * None of these setters validates, trims or rejects null, so a row holds exactly what was
         * passed in.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentUserId(String agentUserId) {
            this.agentUserId = agentUserId;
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

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setHasSubAccount(Boolean hasSubAccount) {
            this.hasSubAccount = hasSubAccount;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantNum(Integer merchantNum) {
            this.merchantNum = merchantNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setPropertyNum(Integer propertyNum) {
            this.propertyNum = propertyNum;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setRefereeId(String refereeId) {
            this.refereeId = refereeId;
        }

        public void setShopHeadImg(String shopHeadImg) {
            this.shopHeadImg = shopHeadImg;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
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

        public void setSubMerchantId(String subMerchantId) {
            this.subMerchantId = subMerchantId;
        }

        public void setSubMerchantName(String subMerchantName) {
            this.subMerchantName = subMerchantName;
        }

        public void setTotalComplaint(Integer totalComplaint) {
            this.totalComplaint = totalComplaint;
        }

        public void setUserNum(Integer userNum) {
            this.userNum = userNum;
        }

        /**
         * These getters return the stored value directly and return null for any field that was
         * never set.
         */
        public String getAddress() {
            return address;
        }

        public String getAgentUserId() {
            return agentUserId;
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

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Uses a get prefix rather than is because the field is the Boolean wrapper, and the
         * JavaBeans is-prefix form applies only to primitive boolean.
         */
        public Boolean getHasSubAccount() {
            return hasSubAccount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public Integer getMerchantNum() {
            return merchantNum;
        }

        public String getName() {
            return name;
        }

        public String getPayId() {
            return payId;
        }

        public String getPhone() {
            return phone;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public Integer getPropertyNum() {
            return propertyNum;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getRatio() {
            return ratio;
        }

        public String getRefereeId() {
            return refereeId;
        }

        public String getShopHeadImg() {
            return shopHeadImg;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStreet() {
            return street;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public String getSubMerchantId() {
            return subMerchantId;
        }

        public String getSubMerchantName() {
            return subMerchantName;
        }

        public Integer getTotalComplaint() {
            return totalComplaint;
        }

        /**
         * May return null. Unbox it only after a null check.
         */
        public Integer getUserNum() {
            return userNum;
        }
    }
}
