/*
 * Describes a page of score rows. Each row gives an amount, a creation date, an id, a score total
 * and a shop name, plus a select flag for marking rows.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class ScoreListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        /**
         * amount is an Integer that can be null, while scoreTotal is a primitive int that reads 0
         * when absent.
         */
        private Integer amount;
        private String createDate;
        private String id;
        private int scoreTotal;
        private String shopName;
        /**
         * select is the only writable field and starts false. It is not derived from any other
         * field.
         */
        private boolean select;

        public Integer getAmount() {
            return amount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public int getScoreTotal() {
            return scoreTotal;
        }

        public String getShopName() {
            return shopName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
