/*
 * Holds a list of RowsBean entries and a total. Each row carries an id, a month, an order number,
 * points, a status, a flow node type and a selection flag. Only the nested RowsBean implements
 * Serializable, and values pass through the getters and setters unchanged.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 月份订单数据实体
 * */
public class MonthListBean {

    private List<RowsBean> rows;
    /**
     * Unlike the Integer totals in the other list classes, this total is a primitive int. It reads
     * 0 rather than null when never set, so a reader cannot tell an unset total from a real zero.
     */
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class RowsBean implements Serializable {
        private String id;
        private String month;
        private String orderNum;
        /**
         * points is a boxed Integer and may be null, so check it before doing arithmetic.
         */
        private Integer points;
        private String status;
        /**
         * Defaults to false. Under JavaBeans naming, the isSelect()/setSelect() pair exposes this
         * field as a property named select.
         */
        private boolean isSelect;
        private String flowNodeType;

        public String getFlowNodeType() {
            return flowNodeType;
        }

        public String getId() {
            return id;
        }

        public String getMonth() {
            return month;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public Integer getPoints() {
            return points;
        }

        public String getStatus() {
            return status;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setFlowNodeType(String flowNodeType) {
            this.flowNodeType = flowNodeType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
