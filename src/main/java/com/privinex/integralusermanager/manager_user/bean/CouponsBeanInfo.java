/*
 * Groups shop and company details with a list of coupon rows of type CouponListBean.RowsBean,
 * using plain getters and setters with no logic. Unlike the rows it holds, it does not implement
 * Serializable. Every field is null until its setter runs.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.util.List;

public class CouponsBeanInfo {

    private String address;
    private String companyIco;
    private String companyName;
    private String companyPhone;
    /**
     * A boxed Integer, null when unset; unboxing it into an int throws NullPointerException.
     */
    private Integer level;
    /**
     * Uses the static nested CouponListBean.RowsBean, so the list's elements need no
     * CouponListBean instance. getLists returns the stored reference rather than a copy.
     */
    private List<CouponListBean.RowsBean> lists;
    private String masterImg;
    private String merchantId;
    private String shopId;
    private String shopName;
    private String sign;

    public String getAddress() {
        return address;
    }

    public String getCompanyIco() {
        return companyIco;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public Integer getLevel() {
        return level;
    }

    public List<CouponListBean.RowsBean> getLists() {
        return lists;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public String getMerchantId() {
        return merchantId;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompanyIco(String companyIco) {
        this.companyIco = companyIco;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show up here too, and a
     * null argument is stored as null.
     */
    public void setLists(List<CouponListBean.RowsBean> lists) {
        this.lists = lists;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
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


}
