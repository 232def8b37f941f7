/*
 * Holds one page of shop accounts as rows plus a primitive int total that reads 0 when unset and
 * is kept apart from rows.size().
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.util.List;

public class ShopAccountListBean {

    private int total;
    private List<ShopAccountInfoBean> rows;

    public List<ShopAccountInfoBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<ShopAccountInfoBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
