/*
 * Holds a list of rows, each pairing a name, a creation-time string and a points count, alongside
 * a total that is set separately from the list's size.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class ShopOutUserListBean {
    private List<RowsBean> rows;
    /**
     * Primitive int, so an unset total reads 0 rather than null, unlike the boxed total in
     * ShopListBean.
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

    /**
     * Serializable row whose boxed points field stays null until set.
     */
    public static class RowsBean implements Serializable{
        private String createTime;
        private String name;
        private Integer points;

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public Integer getPoints() {
            return points;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }
    }
}
