/*
 * Holds a list of shop rows with an overall count. Each row carries an id, name, contact, phone,
 * headImg and createDate as Strings that are stored and returned unchanged.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.io.Serializable;
import java.util.List;

public class ShopSettlementListBean {

    /**
     * total is a primitive int, so it reads 0 rather than null before setTotal runs, and it is not
     * tied to rows.size().
     */
    private int total;
    private List<RowsBean> rows;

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
     * The rows implement Serializable, but the outer list class does not.
     */
    public static class RowsBean implements Serializable {

        private String contact;
        /**
         * createDate is a String kept exactly as received, so sorting rows by it is lexical, not
         * by date value.
         */
        private String createDate;
        private String headImg;
        private String id;
        private String name;
        private String phone;

        public String getContact() {
            return contact;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
