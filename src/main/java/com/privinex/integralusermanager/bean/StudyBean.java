/*
 * Models a paged list response: rows holds the items of one page, and total is a separate count
 * that nothing here checks against rows.size(). Each RowsBean carries one item's id, title, icon
 * URL, introduction and read flag.
 */
package com.privinex.integralusermanager.bean;

import java.io.Serializable;
import java.util.List;

public class StudyBean {

    private List<RowsBean> rows;
    /**
     * Boxed Integer, so a total that was never set stays null, and unboxing it without a check
     * throws.
     */
    private Integer total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Serializable, so single rows can travel on their own in an Intent or Bundle; the outer
     * StudyBean does not implement it.
     */
    public static class RowsBean implements Serializable {

        private String id;
        private String title;
        private String icoUrl;
        private String introduction;
        /**
         * An Integer rather than a boolean, so it may be null; the values it takes are not fixed
         * here.
         */
        private Integer isRead;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcoUrl() {
            return icoUrl;
        }

        public void setIcoUrl(String icoUrl) {
            this.icoUrl = icoUrl;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public Integer getIsRead() {
            return isRead;
        }

        public void setIsRead(Integer isRead) {
            this.isRead = isRead;
        }
    }
}
