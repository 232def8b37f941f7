/*
 * Groups order statistics: a list of per-day amounts, a list of per-day order counts, one entry
 * each for online and offline, and a total amount, all built from the nested OrderBean. Setters
 * store the given list or object reference itself, so later changes to a caller's list show
 * through this bean.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.math.BigDecimal;
import java.util.List;

public class OrderReportBean {

    private List<OrderBean> amount;
    private OrderBean offline;
    private OrderBean online;
    private List<OrderBean> orderCount;
    /**
     * Stored separately from the amount list; nothing here sums the list, so the two can disagree.
     */
    private BigDecimal totalAmount;

    public List<OrderBean> getAmount() {
        return this.amount;
    }

    public OrderBean getOffline() {
        return this.offline;
    }

    public OrderBean getOnline() {
        return this.online;
    }

    public List<OrderBean> getOrderCount() {
        return this.orderCount;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public void setAmount(List<OrderBean> amount) {
        this.amount = amount;
    }

    public void setOffline(OrderBean offline) {
        this.offline = offline;
    }

    public void setOnline(OrderBean online) {
        this.online = online;
    }

    public void setOrderCount(List<OrderBean> orderCount) {
        this.orderCount = orderCount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * One row with a BigDecimal amount, a day string and an Integer count; the same type fills the
     * list entries and the online and offline entries.
     */
    public static class OrderBean {

        private BigDecimal amount;
        private String day;
        private Integer orderCount;

        public BigDecimal getAmount() {
            return this.amount;
        }

        public String getDay() {
            return this.day;
        }

        public Integer getOrderCount() {
            return this.orderCount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }
    }
}
