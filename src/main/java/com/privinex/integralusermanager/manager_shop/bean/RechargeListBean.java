/*
 * Describes a page of recharge records, plus an int total that reads 0 if unset. Each row gives
 * payment time, id, name, phone and shop name as strings, points, trade status and trade type as
 * Integer, and the total amount as BigDecimal.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RechargeListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        private String gmtPayment;
        private String id;
        private String name;
        private String phone;
        /**
         * points and totalAmount read null when absent, so unbox or format them only after a null
         * check.
         */
        private Integer points;
        private String shopName;
        private BigDecimal totalAmount;
        private Integer tradeStatus;
        private Integer tradeType;

        public String getGmtPayment() {
            return gmtPayment;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public Integer getPoints() {
            return points;
        }

        public String getShopName() {
            return shopName;
        }

        public BigDecimal getTotalAmount() {
            return totalAmount;
        }

        public Integer getTradeStatus() {
            return tradeStatus;
        }

        public Integer getTradeType() {
            return tradeType;
        }
    }
}
