/*
 * Carries a report as two lists of OrderBean rows, orderCount and orderAmount, together with an
 * areaCode and a ts string. Each row holds a day, a user count, an amount and a bizScene, and the
 * class only stores and returns these values.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;
import java.util.List;

public class CellReportBean {

    private String areaCode;
    private String ts;
    /**
     * Both lists use the same OrderBean row type. Whoever sets a list decides which row fields are
     * filled, and any field left unset reads back as null.
     */
    private List<OrderBean> orderCount;
    private List<OrderBean> orderAmount;

    public String getAreaCode() {
        return areaCode;
    }

    public List<OrderBean> getOrderAmount() {
        return orderAmount;
    }

    public List<OrderBean> getOrderCount() {
        return orderCount;
    }

    public String getTs() {
        return ts;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setOrderAmount(List<OrderBean> orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(List<OrderBean> orderCount) {
        this.orderCount = orderCount;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public static class OrderBean {

        /**
         * day is plain text and is not parsed, sorted or checked here.
         */
        private String day;
        private Integer exchangeUserCount;
        private BigDecimal exchangeAmount;
        private String bizScene;

        public String getBizScene() {
            return bizScene;
        }

        public String getDay() {
            return day;
        }

        public BigDecimal getExchangeAmount() {
            return exchangeAmount;
        }

        public Integer getExchangeUserCount() {
            return exchangeUserCount;
        }

        public void setBizScene(String bizScene) {
            this.bizScene = bizScene;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setExchangeAmount(BigDecimal exchangeAmount) {
            this.exchangeAmount = exchangeAmount;
        }

        public void setExchangeUserCount(Integer exchangeUserCount) {
            this.exchangeUserCount = exchangeUserCount;
        }
    }
}
