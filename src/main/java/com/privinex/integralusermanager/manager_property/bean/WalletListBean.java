/*
 * Holds one page of wallet records as plain data with getters only: rows lists the entries and
 * total is an int count. Unless the source sets them, rows stays null rather than an empty list
 * and total stays 0.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

public class WalletListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Serializable, so a single row can be passed whole in an Intent or Bundle. amount and
     * realAmount are strings rather than numbers, and type is an Integer that reads null when
     * absent.
     */
    public static class RowsBean implements Serializable {
        private String amount;
        private String createTime;
        private String id;
        private String realAmount;
        private Integer type;

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public Integer getType() {
            return type;
        }
    }
}
