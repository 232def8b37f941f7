/*
 * Groups daily report series for one shop, identified by area code, merchant id and shop id. Four
 * lists, for amount, expense points, income points and order count, each hold PointBean entries.
 * PointBean has a field for every series plus a day and a bizScene value. Nothing links a list to
 * the PointBean fields it uses, so the code that builds the report decides which fields each entry
 * fills.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.math.BigDecimal;
import java.util.List;

public class ShopReportBean {

    private String areaCode;
    private String merchantId;
    private String shopId;
    /**
     * Each list is kept by reference and handed back as the same object, so editing a returned
     * list edits the report. The lists are null until set, and nothing keeps their lengths or days
     * aligned.
     */
    private List<PointBean> amount;
    private List<PointBean> expPoints;
    private List<PointBean> incomePoints;
    private List<PointBean> orderCount;

    public List<PointBean> getAmount() {
        return amount;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public List<PointBean> getExpPoints() {
        return expPoints;
    }

    public List<PointBean> getIncomePoints() {
        return incomePoints;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public List<PointBean> getOrderCount() {
        return orderCount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setAmount(List<PointBean> amount) {
        this.amount = amount;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setExpPoints(List<PointBean> expPoints) {
        this.expPoints = expPoints;
    }

    public void setIncomePoints(List<PointBean> incomePoints) {
        this.incomePoints = incomePoints;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderCount(List<PointBean> orderCount) {
        this.orderCount = orderCount;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * One day's entry, shared by the amount, points and order count series.
     */
    public static class PointBean {

        /**
         * amount is a BigDecimal and the counts are boxed Integers, so any of them may be null in
         * an entry and needs a check before arithmetic or unboxing.
         */
        private BigDecimal amount;
        /**
         * day is a String, so sorting entries by it is lexical and matches date order only when
         * every value uses the same zero-padded format.
         */
        private String day;
        private Integer orderCount;
        private Integer expenditurePoints;
        private Integer incomePoints;
        private String bizScene;

        public BigDecimal getAmount() {
            return amount;
        }

        public String getBizScene() {
            return bizScene;
        }

        public String getDay() {
            return day;
        }

        public Integer getExpenditurePoints() {
            return expenditurePoints;
        }

        public Integer getIncomePoints() {
            return incomePoints;
        }

        public Integer getOrderCount() {
            return orderCount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setBizScene(String bizScene) {
            this.bizScene = bizScene;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setExpenditurePoints(Integer expenditurePoints) {
            this.expenditurePoints = expenditurePoints;
        }

        public void setIncomePoints(Integer incomePoints) {
            this.incomePoints = incomePoints;
        }

        public void setOrderCount(Integer orderCount) {
            this.orderCount = orderCount;
        }
    }

}
