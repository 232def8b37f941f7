/*
 * Models a consumption report for one shop and merchant. It holds two daily series, orderCount and
 * complaints, plus the overall user and returning-customer counts. Both series use the same
 * OrderBean type, which carries a day string and two counts.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.util.List;

public class ConsumeReportBean {
    private String merchantId;
    private List<OrderBean> orderCount;
    private List<OrderBean> complaints;
    /**
     * The counts are boxed Integers, so an absent value stays null and must be checked before
     * arithmetic or unboxing.
     */
    private Integer returningCustomers;
    private String shopId;
    private Integer userCount;

    public List<OrderBean> getComplaints() {
        return complaints;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public List<OrderBean> getOrderCount() {
        return orderCount;
    }

    public Integer getReturningCustomers() {
        return returningCustomers;
    }

    public String getShopId() {
        return shopId;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setComplaints(List<OrderBean> complaints) {
        this.complaints = complaints;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderCount(List<OrderBean> orderCount) {
        this.orderCount = orderCount;
    }

    public void setReturningCustomers(Integer returningCustomers) {
        this.returningCustomers = returningCustomers;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    /**
     * One day's entry in a series: the day is kept as a string and either count may be null.
     */
    public static class OrderBean {
        private Integer complaintsCount;
        private String day;
        private Integer userCount;

        public Integer getComplaintsCount() {
            return complaintsCount;
        }

        public String getDay() {
            return day;
        }

        public Integer getUserCount() {
            return userCount;
        }

        public void setComplaintsCount(Integer complaintsCount) {
            this.complaintsCount = complaintsCount;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setUserCount(Integer userCount) {
            this.userCount = userCount;
        }
    }
}
