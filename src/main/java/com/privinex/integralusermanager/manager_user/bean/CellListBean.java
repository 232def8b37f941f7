/*
 * Models one page of a cell list response: a total count and a list of rows, each row a flat
 * record with getters and setters. The class comment's sample shows total 1019 beside a single
 * row, so total is not derived from rows, and the two are set independently. Only RowsBean
 * implements Serializable, so single rows can be passed on through Java serialization while the
 * wrapper cannot. Nothing in either class validates, parses or converts a value.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class CellListBean {

    /**
     * rows : [{"address":"啊啊啊哎哟","area":"吉林市","areaCode":"220113","buildingName":"啊啊啊","city":"吉林市","feeType":"否","firstLetter":"A","id":"90200003041","masterImg":"aaa","mode":"截留","name":"啊啊啊","operationModel":1,"onlinePay":"否","propertyId":"aaa","propertyIsSupermarket":"是","province":"青海省","provinceCode":"630000","rateValue":"0.5%"}]
     * total : 1019
     */

    private int total;
    /**
     * rows stays null until setRows is called, so callers must check it before iterating. total is
     * a primitive int and reads 0 when never set.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object's rows.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * A static nested class, so rows can be created and deserialized without an outer CellListBean
     * instance. Most fields are String, even values that look numeric or yes/no in the sample,
     * such as areaCode, feeType and rateValue. Only operationModel, status and isDefault are boxed
     * Integer.
     */
    public static class RowsBean implements Serializable {
        /**
         * address : 啊啊啊哎哟
         * area : 吉林市
         * areaCode : 220113
         * buildingName : 啊啊啊
         * city : 吉林市
         * feeType : 否
         * firstLetter : A
         * id : 90200003041
         * masterImg : aaa
         * mode : 截留
         * name : 啊啊啊
         * operationModel : 1
         * onlinePay : 否
         * propertyId : aaa
         * propertyIsSupermarket : 是
         * province : 青海省
         * provinceCode : 630000
         * rateValue : 0.5%
         */

        private String address;
        private String area;
        private String areaCode;
        private String buildingLogo;
        private String buildingName;
        private String city;
        private String communityName;
        private String companyName;
        private String companyPhone;
        private String feeType;
        private String firstLetter;
        /**
         * id is a String, so a long digit identifier like the sample's keeps its exact text and is
         * compared with equals.
         */
        private String id;
        private String masterImg;
        private String mode;
        private String name;
        /**
         * Boxed Integer, as are status and isDefault. Each is null when absent, so compare with
         * equals or check for null before unboxing.
         */
        private Integer operationModel;
        private String onlinePay;
        private String propertyContactPhone;
        private String propertyId;
        private String propertyIsSupermarket;
        private String propertyName;
        private String province;
        private String provinceCode;
        /**
         * Kept as text including the percent sign, as in the sample 0.5%. CellBean stores its
         * rateValue as a Double, so moving a value between them needs parsing.
         */
        private String rateValue;
        /**
         * A primitive flag that stays false until setSelect is called. It is not among the sample
         * keys.
         */
        private boolean isSelect;

        /**
         * These fields do not appear in the class comment's sample, so the sample is not a full
         * list of what a row can carry.
         */
        private String streetCode;
        private Integer status;
        private String remark;
        private String street;
        private String cityCode;
        private Integer isDefault;
        private String communityId;
        /**
         * exchangeRate is text as well, so any arithmetic with it needs a parse first.
         */
        private String exchangeRate;
        private String communityLogo;

        /**
         * Initialised to false, so getLetter returns false rather than null unless setLetter(null)
         * is called. It is separate from firstLetter, which carries the sample's letter value.
         */
        private Boolean isLetter = false;   //首字母

        /**
         * sortLetters and firstLetter are independent fields, and setting one does not change the
         * other.
         */
        private String sortLetters;  //首字母


        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getBuildingLogo() {
            return buildingLogo;
        }

        public void setBuildingLogo(String buildingLogo) {
            this.buildingLogo = buildingLogo;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the boxed value as stored, which is null when never set.
         */
        public Integer getOperationModel() {
            return operationModel;
        }

        public void setOperationModel(Integer operationModel) {
            this.operationModel = operationModel;
        }

        public String getOnlinePay() {
            return onlinePay;
        }

        public void setOnlinePay(String onlinePay) {
            this.onlinePay = onlinePay;
        }

        public String getPropertyContactPhone() {
            return propertyContactPhone;
        }

        public void setPropertyContactPhone(String propertyContactPhone) {
            this.propertyContactPhone = propertyContactPhone;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public String getPropertyIsSupermarket() {
            return propertyIsSupermarket;
        }

        public void setPropertyIsSupermarket(String propertyIsSupermarket) {
            this.propertyIsSupermarket = propertyIsSupermarket;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getRateValue() {
            return rateValue;
        }

        public void setRateValue(String rateValue) {
            this.rateValue = rateValue;
        }

        /**
         * The accessor pair isSelect/setSelect works on the field isSelect, so the property name
         * seen through accessors is select.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public Integer getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(Integer isDefault) {
            this.isDefault = isDefault;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getCommunityLogo() {
            return communityLogo;
        }

        public void setCommunityLogo(String communityLogo) {
            this.communityLogo = communityLogo;
        }

        /**
         * getLetter/setLetter expose the Boolean isLetter under the accessor property name letter.
         */
        public Boolean getLetter() {
            return isLetter;
        }

        public void setLetter(Boolean letter) {
            isLetter = letter;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
