/*
 * Carries a list of row records together with a separate total value, and each row is a flat set
 * of fields read and written only through plain getters and setters. The outer bean and its rows
 * are both Serializable. Each row is an inner (non-static) class, so every row is tied to an outer
 * instance. No method computes, validates or converts anything: each getter returns the field
 * exactly as last set. Every field starts null except the row's selection flag, which starts
 * false.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization needs every object reachable from this bean to be Serializable. RowsBean
 * meets that for the list elements, but whatever List implementation is passed to setRows must be
 * serializable too.
 */
public class CelllListBean implements Serializable {


    /**
     * Null until setRows is called, and nothing here swaps null for an empty list, so readers must
     * handle null and empty as separate cases.
     */
    private List<RowsBean> rows;

    /**
     * A boxed Integer, so it may be null: int n = bean.getTotal() throws NullPointerException when
     * it was never set. Nothing ties it to rows.size(), so a bean holding 10 rows may report any
     * total.
     */
    private Integer total;


    /**
     * Returns the stored list reference itself, not a copy, so adding or removing through the
     * result changes this bean's rows.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * As an inner class, every RowsBean holds a hidden reference to the CelllListBean that created
     * it. It can only be built with an outer instance, as outer.new RowsBean(). Serializing a
     * single row also writes that outer bean and its whole row list.
     */
    public class RowsBean implements Serializable {

        private String address;
        private String agreementImgUrls;
        /**
         * Amounts, counts and coordinates in a row are held as text, so any arithmetic needs the
         * caller to parse them and to handle null or non-numeric strings. For example,
         * Integer.parseInt(null) throws NumberFormatException.
         */
        private String amountTotal;
        private String areaCode;
        private String areaName;
        private String cellId;
        private String cellName;
        private String cellUserName;
        private String cityCode;
        private String cityName;
        private String companyName;
        private String complaintTotal;
        private String concat;
        private String createDate;
        private String exchangeMonth;
        /**
         * Codes such as this one, houseType, isDefault, operationModel, status and type are boxed,
         * so an absent value reads as null rather than 0. Comparing two of them with == compares
         * references, so two equal values of 200 can compare false, while values from -128 to 127
         * are cached and compare true.
         */
        private Integer feeRule;
        private String feeStandard;
        private String feeTypeName;
        private String gid;
        private String houseId;
        private String houseNum;
        private String houseTotal;
        private Integer houseType;
        private Integer isDefault;
        /**
         * Latitude and longitude are separate strings, with no check that both are present or that
         * either parses as a number.
         */
        private String latitude;
        private String logo;
        private String longitude;
        /**
         * minScale and maxScale are independent boxed Doubles, either of which may be null. The
         * setters store whatever they receive, so nothing here keeps minScale at or below
         * maxScale.
         */
        private Double maxScale;
        private Double minScale;
        private Integer operationModel;
        private String ownerId;
        private String ownerName;
        private String provinceCode;
        private String provinceName;
        private String rateValue;
        private String remark;
        private Integer status;
        private String streetCode;
        private String streetName;
        /**
         * This row-level total is a String and is separate from the outer bean's Integer total,
         * even though both classes name their getter getTotal.
         */
        private String total;
        private Integer type;
        private String userName;
        private String userPhone;
        private String userTotal;
        private String wantAmount;
        private String wyUserNames;

        /**
         * A primitive boolean, so it starts false on every new row and can never be null.
         */
        private boolean isSelect;


        public String getAddress() {
            return address;
        }

        public String getAgreementImgUrls() {
            return agreementImgUrls;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCellId() {
            return cellId;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCellUserName() {
            return cellUserName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getComplaintTotal() {
            return complaintTotal;
        }

        public String getConcat() {
            return concat;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getExchangeMonth() {
            return exchangeMonth;
        }

        public Integer getFeeRule() {
            return feeRule;
        }

        public String getFeeStandard() {
            return feeStandard;
        }

        public String getFeeTypeName() {
            return feeTypeName;
        }

        public String getGid() {
            return gid;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getHouseTotal() {
            return houseTotal;
        }

        public Integer getHouseType() {
            return houseType;
        }

        public Integer getIsDefault() {
            return isDefault;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLogo() {
            return logo;
        }

        public String getLongitude() {
            return longitude;
        }

        public Double getMaxScale() {
            return maxScale;
        }

        public Double getMinScale() {
            return minScale;
        }

        public Integer getOperationModel() {
            return operationModel;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getRateValue() {
            return rateValue;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getTotal() {
            return total;
        }

        public Integer getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserTotal() {
            return userTotal;
        }

        public String getWantAmount() {
            return wantAmount;
        }

        public String getWyUserNames() {
            return wyUserNames;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgreementImgUrls(String agreementImgUrls) {
            this.agreementImgUrls = agreementImgUrls;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCellUserName(String cellUserName) {
            this.cellUserName = cellUserName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setComplaintTotal(String complaintTotal) {
            this.complaintTotal = complaintTotal;
        }

        public void setConcat(String concat) {
            this.concat = concat;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setExchangeMonth(String exchangeMonth) {
            this.exchangeMonth = exchangeMonth;
        }

        public void setFeeRule(Integer feeRule) {
            this.feeRule = feeRule;
        }

        public void setFeeStandard(String feeStandard) {
            this.feeStandard = feeStandard;
        }

        public void setFeeTypeName(String feeTypeName) {
            this.feeTypeName = feeTypeName;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public void setHouseTotal(String houseTotal) {
            this.houseTotal = houseTotal;
        }

        public void setHouseType(Integer houseType) {
            this.houseType = houseType;
        }

        public void setIsDefault(Integer isDefault) {
            this.isDefault = isDefault;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMaxScale(Double maxScale) {
            this.maxScale = maxScale;
        }

        public void setMinScale(Double minScale) {
            this.minScale = minScale;
        }

        public void setOperationModel(Integer operationModel) {
            this.operationModel = operationModel;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setRateValue(String rateValue) {
            this.rateValue = rateValue;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public void setStreetName(String streetName) {
            this.streetName = streetName;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setUserTotal(String userTotal) {
            this.userTotal = userTotal;
        }

        public void setWantAmount(String wantAmount) {
            this.wantAmount = wantAmount;
        }

        public void setWyUserNames(String wyUserNames) {
            this.wyUserNames = wyUserNames;
        }

        /**
         * With setSelect(boolean), this follows the JavaBeans boolean pattern, so introspection
         * sees a read-write property named select, not isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
