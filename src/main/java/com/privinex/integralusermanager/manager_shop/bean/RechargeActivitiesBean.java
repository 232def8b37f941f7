/*
 * Describes a page of recharge activity rows, plus an int total that reads 0 if unset. Each row
 * gives amount, name, points, remark and start date as strings, and status and type as Integer.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeActivitiesBean {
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
         * amount and points are strings here rather than numbers, so convert them before doing any
         * arithmetic or comparison.
         */
        private String amount;
        private String id;
        private String name;
        private String points;
        private String remark;
        private String startDate;
        private Integer status;
        private Integer type;
        /**
         * select is the only field with a setter, so it can hold a choice made per row after
         * loading. It starts false and is not tied to any other field.
         */
        private boolean select;

        public String getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPoints() {
            return points;
        }

        public String getRemark() {
            return remark;
        }

        public String getStartDate() {
            return startDate;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
