/*
 * Models a paged list of fans: a total count and rows that each carry an id, a name, an avatar
 * string, a consumption count and a follow status.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.util.List;

public class FansListBean {

    /**
     * A primitive int, so a missing total reads as 0, unlike the nullable Integer counts inside
     * each row.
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
     * Rows are Serializable, so a single fan can go through Java serialization.
     */
    public static class RowsBean implements Serializable {
        private Integer consumptionNum;
        /**
         * followStatus and consumptionNum are nullable Integers and need a null check before they
         * are unboxed.
         */
        private Integer followStatus;
        private String headImg;
        private String id;
        private String name;

        public Integer getConsumptionNum() {
            return consumptionNum;
        }

        public Integer getFollowStatus() {
            return followStatus;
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

        public void setConsumptionNum(Integer consumptionNum) {
            this.consumptionNum = consumptionNum;
        }

        public void setFollowStatus(Integer followStatus) {
            this.followStatus = followStatus;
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
    }
}
