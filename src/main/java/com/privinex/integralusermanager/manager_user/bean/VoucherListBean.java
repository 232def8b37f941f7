/*
 * Holds one page of voucher rows together with a total count, as plain fields with getters and
 * setters. Each row carries voucher, merchant, shop, location and user details, plus a selection
 * flag that only the client uses. Nothing here validates values or keeps any field consistent with
 * another, so every field stays null until a setter fills it, apart from the primitive selection
 * flag.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Only the nested row type implements Serializable; this wrapper does not, so it cannot be passed
 * on its own where a Serializable is required.
 */
public class VoucherListBean {


    /**
     * May be null when unset, so callers must check it before iterating or calling size().
     */
    private List<RowsBean> rows;
    /**
     * Nothing ties this to rows.size(); the two are set independently. Because it is an Integer,
     * unboxing an unset value into an int throws NullPointerException.
     */
    private Integer total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Being Serializable lets a single row go through APIs that take a Serializable, such as
     * Intent.putExtra, with all of its fields copied along, including the selection flag.
     */
    public static class RowsBean implements Serializable {


        private String address;
        /**
         * Money values use BigDecimal so that no binary floating-point rounding creeps in. Compare
         * them with compareTo rather than equals, because equals also compares scale, so 1.0 and
         * 1.00 are not equal.
         */
        private BigDecimal amount;
        private String area;
        private String areaCode;
        private String barCode;
        private Integer buyTotalNumber;
        private String city;
        private String cityCode;
        /**
         * Dates and times here are raw strings; no parsing or format check happens in this class,
         * so any text the setter receives is kept as is.
         */
        private String consumeTime;
        /**
         * Numeric codes such as this one are boxed Integers, so a missing value stays null instead
         * of defaulting to 0; their meanings are not defined in this class.
         */
        private Integer consumptionType;
        private BigDecimal couponAmount;
        private String createTime;
        private String description;
        private String dynamicDate;
        private String endDate;
        private String endTime;
        private String headImg;
        private String id;
        private String masterImg;
        private String merchantId;
        private String merchantName;
        private String periodEndDate;
        private Integer periodMonth;
        private String province;
        private String provinceCode;
        private Integer publishNumber;
        private BigDecimal salesAmount;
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
        private String userHeadImg;
        private String userId;
        private String userName;
        private String userPhone;
        private BigDecimal voucherAmount;
        private String voucherId;
        private String voucherName;
        private String voucherPoolId;
        private String wxCode;
        //添加一个用于判断是否选中的属性
        private boolean isSelect;

        public String getAddress() {
            return address;
        }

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

        public Integer getBuyTotalNumber() {
            return buyTotalNumber;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public Integer getConsumptionType() {
            return consumptionType;
        }

        public BigDecimal getCouponAmount() {
            return couponAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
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

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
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

        public String getPeriodEndDate() {
            return periodEndDate;
        }

        public Integer getPeriodMonth() {
            return periodMonth;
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

        public BigDecimal getSalesAmount() {
            return salesAmount;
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

        public BigDecimal getVoucherAmount() {
            return voucherAmount;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public String getVoucherName() {
            return voucherName;
        }

        public String getVoucherPoolId() {
            return voucherPoolId;
        }

        public String getWxCode() {
            return wxCode;
        }

        /**
         * Bean naming turns the isSelect/setSelect pair into a property called "select", not
         * "isSelect", which matters to any tool that binds properties by name.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * The setters store the reference they are given. Sharing a BigDecimal or String this way
         * is harmless because both types are immutable.
         */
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

        public void setBuyTotalNumber(Integer buyTotalNumber) {
            this.buyTotalNumber = buyTotalNumber;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }

        public void setConsumptionType(Integer consumptionType) {
            this.consumptionType = consumptionType;
        }

        public void setCouponAmount(BigDecimal couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setPeriodEndDate(String periodEndDate) {
            this.periodEndDate = periodEndDate;
        }

        public void setPeriodMonth(Integer periodMonth) {
            this.periodMonth = periodMonth;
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

        public void setSalesAmount(BigDecimal salesAmount) {
            this.salesAmount = salesAmount;
        }

        /**
         * Only this flag changes; no other field reacts to selection.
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

        public void setVoucherAmount(BigDecimal voucherAmount) {
            this.voucherAmount = voucherAmount;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public void setVoucherName(String voucherName) {
            this.voucherName = voucherName;
        }

        public void setVoucherPoolId(String voucherPoolId) {
            this.voucherPoolId = voucherPoolId;
        }

        public void setWxCode(String wxCode) {
            this.wxCode = wxCode;
        }
    }
}
