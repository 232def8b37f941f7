/*
 * Carries one page of exchange rows together with a total count. Both the outer class and RowsBean
 * implement Serializable, so a page can be serialized as a whole, provided the list object stored
 * in rows is serializable too. No field is checked or derived; each getter returns exactly what
 * the matching setter last stored, or null.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class ExchangeListBean implements Serializable {
    private List<RowsBean> rows;
    /**
     * Nothing ties total to rows.size(), so the two can differ. total is an Integer that stays
     * null until set, so unboxing it without a check throws NullPointerException.
     */
    private Integer total;

    /**
     * Returns the stored list itself, so edits made through it change this page.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public static class RowsBean implements Serializable {
        /**
         * Amounts, totals and the exchange month are all strings here, so any sum or date handling
         * needs parsing by the caller. A row on which only some setters were called keeps null in
         * the rest.
         */
        private String amountTotal;
        private String cellName;
        private String exchangeMonth;
        private String gid;
        private String logo;
        private String logoIco;
        private String ownerId;
        private String total;
        private String type;

        public String getAmountTotal() {
            return amountTotal;
        }

        public String getCellName() {
            return cellName;
        }

        public String getExchangeMonth() {
            return exchangeMonth;
        }

        public String getGid() {
            return gid;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogoIco() {
            return logoIco;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getTotal() {
            return total;
        }

        public String getType() {
            return type;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setExchangeMonth(String exchangeMonth) {
            this.exchangeMonth = exchangeMonth;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setLogoIco(String logoIco) {
            this.logoIco = logoIco;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
