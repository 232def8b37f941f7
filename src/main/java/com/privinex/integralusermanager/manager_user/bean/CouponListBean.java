/*
 * Holds a list of coupon row records and a primitive int total, using plain accessors with no
 * logic. The rows are a static nested class that implements Serializable, but the outer bean does
 * not. Money-like row fields are BigDecimal, dates, times and identifiers are strings, and codes
 * are boxed Integers. CouponsBeanInfo reuses the same row type for its own list.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Does not implement Serializable, unlike its nested RowsBean, so only individual rows or lists of
 * them can go through Java serialization. Writing the outer bean with ObjectOutputStream throws
 * NotSerializableException.
 */
public class CouponListBean {


    /**
     * Null until setRows runs. getRows returns this same reference, so edits made through it
     * change this bean.
     */
    private List<RowsBean> rows;

    /**
     * A primitive int, so it reads 0 when never set rather than null, and "no total supplied"
     * cannot be told apart from a total of zero. Nothing ties it to rows.size().
     */
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Being static, a row is created with new CouponListBean.RowsBean() and holds no reference to
     * an outer bean, which lets CouponsBeanInfo keep lists of these rows on their own.
     * Serializable covers all of its fields, since BigDecimal, String, Integer and boolean are all
     * serializable.
     */
    public static class RowsBean implements Serializable {

        private String address;
        /**
         * The BigDecimal amounts here (amount, couponAmount, discAmount, limitAmount, minAmount)
         * keep their scale. equals treats 1.0 and 1.00 as different, while compareTo returns 0 for
         * them, so a comparison by value needs compareTo.
         */
        private BigDecimal amount;
        private String area;
        private String areaCode;
        private String barCode;
        private String city;
        private String cityCode;
        private BigDecimal couponAmount;
        private String couponId;
        private String couponImg;
        private String couponName;
        private String couponPoolId;
        private String createDate;
        private BigDecimal discAmount;
        /**
         * All dates and times in this row, including this one, endDate, endTime, startDate,
         * startTime, useDate, periodEndDate and createDate, are free-form strings with no format
         * enforced. Sorting them as strings only matches time order when they share one
         * fixed-width format: "9:30" sorts after "10:00" because '9' is greater than '1'.
         */
        private String dynamicDate;
        private String endDate;
        private String endTime;
        /**
         * gotten, limitNum, payScore, periodDay, publishNumber, publishWay, status, type,
         * useScope, useType and userType are boxed Integers. Each is null when absent, and
         * unboxing a null one throws NullPointerException.
         */
        private Integer gotten;
        private String id;
        /**
         * limitAmount and minAmount are stored independently, and no setter checks one against the
         * other or against amount.
         */
        private BigDecimal limitAmount;
        private Integer limitNum;
        private String masterImg;
        private String merchantId;
        private String merchantName;
        private BigDecimal minAmount;
        private Integer payScore;
        private Integer periodDay;
        private String periodEndDate;
        private String province;
        private String provinceCode;
        private Integer publishNumber;
        private Integer publishWay;
        private String shopId;
        private String shopName;
        private String sign;
        private String startDate;
        private String startTime;
        private Integer status;
        private String street;
        private String streetCode;
        private Integer type;
        private String useDate;
        private Integer useScope;
        private Integer useType;
        private String userHeadImg;
        private String userId;
        private String userName;
        private String userPhone;
        private Integer userType;
        private String wxCode;

        /**
         * A primitive boolean, so every new row starts unselected and the value is never null.
         */
        private boolean isSelect;

        public String getAddress() {
            return address;
        }

        /**
         * Returns the stored BigDecimal itself. BigDecimal is immutable, so a caller holding the
         * result cannot change this row's amount through it.
         */
        public BigDecimal getAmount() {
            return amount;
        }

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public BigDecimal getCouponAmount() {
            return couponAmount;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponPoolId() {
            return couponPoolId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public BigDecimal getDiscAmount() {
            return discAmount;
        }

        public String getDynamicDate() {
            return dynamicDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getGotten() {
            return gotten;
        }

        public String getId() {
            return id;
        }

        public BigDecimal getLimitAmount() {
            return limitAmount;
        }

        public Integer getLimitNum() {
            return limitNum;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public BigDecimal getMinAmount() {
            return minAmount;
        }

        public Integer getPayScore() {
            return payScore;
        }

        public Integer getPeriodDay() {
            return periodDay;
        }

        public String getPeriodEndDate() {
            return periodEndDate;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public Integer getPublishNumber() {
            return publishNumber;
        }

        public Integer getPublishWay() {
            return publishWay;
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

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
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

        public Integer getType() {
            return type;
        }

        public String getUseDate() {
            return useDate;
        }

        public Integer getUseScope() {
            return useScope;
        }

        public Integer getUseType() {
            return useType;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public Integer getUserType() {
            return userType;
        }

        public String getWxCode() {
            return wxCode;
        }

        /**
         * With setSelect(boolean) further down, this forms the JavaBeans property select, not
         * isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCouponAmount(BigDecimal couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponImg(String couponImg) {
            this.couponImg = couponImg;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponPoolId(String couponPoolId) {
            this.couponPoolId = couponPoolId;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDiscAmount(BigDecimal discAmount) {
            this.discAmount = discAmount;
        }

        public void setDynamicDate(String dynamicDate) {
            this.dynamicDate = dynamicDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGotten(Integer gotten) {
            this.gotten = gotten;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimitAmount(BigDecimal limitAmount) {
            this.limitAmount = limitAmount;
        }

        public void setLimitNum(Integer limitNum) {
            this.limitNum = limitNum;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setMinAmount(BigDecimal minAmount) {
            this.minAmount = minAmount;
        }

        public void setPayScore(Integer payScore) {
            this.payScore = payScore;
        }

        public void setPeriodDay(Integer periodDay) {
            this.periodDay = periodDay;
        }

        public void setPeriodEndDate(String periodEndDate) {
            this.periodEndDate = periodEndDate;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setPublishNumber(Integer publishNumber) {
            this.publishNumber = publishNumber;
        }

        public void setPublishWay(Integer publishWay) {
            this.publishWay = publishWay;
        }

        /**
         * Assigns the field without this. because the parameter is named select, so it does not
         * shadow isSelect.
         */
        public void setSelect(boolean select) {
            isSelect = select;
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

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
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

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }

        public void setUseScope(Integer useScope) {
            this.useScope = useScope;
        }

        public void setUseType(Integer useType) {
            this.useType = useType;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setUserType(Integer userType) {
            this.userType = userType;
        }

        public void setWxCode(String wxCode) {
            this.wxCode = wxCode;
        }
    }
}
