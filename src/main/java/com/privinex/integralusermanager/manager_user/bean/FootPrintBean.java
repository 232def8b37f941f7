/*
 * Pairs a date string with a list of ShopListBean.RowsBean entries. Both are stored and returned
 * unchanged and stay null until set.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.util.List;

/*
 * 足迹数据
 * */
public class FootPrintBean {

    private String date;
    private List<ShopListBean.RowsBean> rows;

    public String getDate() {
        return date;
    }

    public List<ShopListBean.RowsBean> getRows() {
        return rows;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRows(List<ShopListBean.RowsBean> rows) {
        this.rows = rows;
    }
}
