/*
 * Pairs a list of TradeBean rows with a boxed total that is null until set and is not derived from
 * the list's size. The outer class is not Serializable.
 */
package com.privinex.integralusermanager.manager_user.bean;

import com.privinex.integralusermanager.bean.TradeBean;

import java.util.List;

public class TradeListBean{

    private Integer total;
    private List<TradeBean> rows;

    public Integer getTotal() {
        return total;
    }

    public List<TradeBean> getRows() {
        return rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setRows(List<TradeBean> rows) {
        this.rows = rows;
    }
}
