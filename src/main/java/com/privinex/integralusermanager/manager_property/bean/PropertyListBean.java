/*
 * One page of list rows plus a total count. rows may be null if it was never filled, and total is
 * kept apart from rows, so it can differ from rows.size().
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.util.List;

public class PropertyListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Serializable so a row can be passed between screens as an Intent extra; status and more are
     * its only mutable fields.
     */
    public static class RowsBean implements Serializable {
        private String companyName;
        private String contactPhone;
        private String createTime;
        private String headImg;
        private String id;
        private String name;
        /**
         * Boxed, so status is null when absent; setStatus can change it on a loaded row.
         */
        private Integer status;
        /**
         * Starts false and changes only through setMore.
         */
        private boolean more;

        public String getCompanyName() {
            return companyName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCreateTime() {
            return createTime;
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

        public Integer getStatus() {
            return status;
        }

        public boolean isMore() {
            return more;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
    }
}
