/*
 * Models a paged list of banks: a nullable total and a list of BankCodeBean rows.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.util.List;

public class BankCodeListBean {
    private Integer total;
    private List<BankCodeBean> rows;

    public Integer getTotal() {
        return total;
    }

    public List<BankCodeBean> getRows() {
        return rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setRows(List<BankCodeBean> rows) {
        this.rows = rows;
    }
}
