/*
 * One page of rows with a total, where each row holds profile, address, contact, payment and
 * certification fields. Four row fields have setters, and all the others are read-only.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

public class SupermarketListBean {
    private List<RowsBean> rows;
    /**
     * A boxed Integer here, unlike the int totals of the other list beans, so total can be null.
     */
    private Integer total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * Serializable so a row can be passed as an Intent extra.
     */
    public static class RowsBean implements Serializable {
        /**
         * The address comes as province, city, area and street names, each with a matching code
         * field.
         */
        private String address;
        private String area;
        private String areaCode;
        private String city;
        private String cityCode;
        private String communityName;
        /**
         * contact, contactName, contactPhone, phone, userName and userPhone are all separate
         * fields, and none is derived from another.
         */
        private String contact;
        private String contactName;
        private String contactPhone;
        private String headImg;
        private String id;
        /**
         * The certification flags and isOwnCreate are Integer codes that are null when absent.
         */
        private Integer isAlipayCertification;
        private Integer isOwnCreate;
        private Integer isWeixinCertification;
        private String masterImg;
        private String name;
        private String payId;
        private String phone;
        private String province;
        private String provinceCode;
        private String qrCode;
        /**
         * scaleValue and scale are separate strings, each set through its own setter.
         */
        private String scaleValue;
        private String sign;
        private String street;
        private String streetCode;
        private String subAccountId;
        private String superMarketId;
        private String userName;
        private String userPhone;
        private String scale;

        public String getAddress() {
            return address;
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

        public String getCommunityName() {
            return communityName;
        }

        public String getContact() {
            return contact;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public Integer getIsAlipayCertification() {
            return isAlipayCertification;
        }

        public Integer getIsOwnCreate() {
            return isOwnCreate;
        }

        public Integer getIsWeixinCertification() {
            return isWeixinCertification;
        }

        public String getMasterImg() {
            return masterImg;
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

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getScaleValue() {
            return scaleValue;
        }

        public String getSign() {
            return sign;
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

        public String getSuperMarketId() {
            return superMarketId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        /**
         * headImg, name, scaleValue and scale are the only row fields that can change after
         * loading.
         */
        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScaleValue(String scaleValue) {
            this.scaleValue = scaleValue;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }
    }
}
