/*
 * Holds the data for one exchange view in three parts: a list of rows reusing
 * CelllListBean.RowsBean, a list of string-keyed maps whose values are lists of MonthBean, and a
 * ScoreBean holding amount and score as text. Each class here only stores and returns what a
 * caller or deserializer sets, with no checks or conversion. As a result, every reference field
 * stays null until its setter runs. Only MonthBean implements Serializable; the outer class and
 * ScoreBean do not.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/*
 * 积分兑换页面数据
 * */

public class ExchangeBean {
    private List<CelllListBean.RowsBean> cell;
    /**
     * Each list element is a whole map, so one element can group several string keys, each with
     * its own MonthBean list. Nothing checks the contents, so an element can be an empty map or
     * null.
     */
    private List<Map<String, List<MonthBean>>> month;
    private ScoreBean score;

    public List<CelllListBean.RowsBean> getCell() {
        return cell;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it or to the maps
     * inside show through this bean.
     */
    public List<Map<String, List<MonthBean>>> getMonth() {
        return month;
    }

    public ScoreBean getScore() {
        return score;
    }

    public void setCell(List<CelllListBean.RowsBean> cell) {
        this.cell = cell;
    }

    public void setMonth(List<Map<String, List<MonthBean>>> month) {
        this.month = month;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    public static class ScoreBean {
        /**
         * Both values are kept as text. A caller that adds or compares them must parse them first,
         * and a null or non-numeric string fails at that point, not here.
         */
        private String amount;
        private String score;

        public String getAmount() {
            return amount;
        }

        public String getScore() {
            return score;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    public static class MonthBean implements Serializable {
        /**
         * amount is a boxed Double while total and wantAmount are strings. It can be null, and
         * unboxing a null to double throws NullPointerException.
         */
        private Double amount;
        private Integer count;
        private Integer exchangeStatus;
        private String gid;
        private String houseId;
        /**
         * Defaults to false. The accessors are isSelect() and setSelect(), so under JavaBeans
         * naming the property is called select even though the field is isSelect.
         */
        private boolean isSelect;
        private Integer labelStatus;
        private String month;
        private String total;
        private String wantAmount;

        public Double getAmount() {
            return amount;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * The Integer status codes can be null. Comparing one with an int literal unboxes it and
         * throws NullPointerException, so use equals or check for null first.
         */
        public Integer getExchangeStatus() {
            return exchangeStatus;
        }

        public String getGid() {
            return gid;
        }

        public String getHouseId() {
            return houseId;
        }

        public Integer getLabelStatus() {
            return labelStatus;
        }

        public String getMonth() {
            return month;
        }

        public String getTotal() {
            return total;
        }

        public String getWantAmount() {
            return wantAmount;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setExchangeStatus(Integer exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public void setLabelStatus(Integer labelStatus) {
            this.labelStatus = labelStatus;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setWantAmount(String wantAmount) {
            this.wantAmount = wantAmount;
        }
    }
}
