/*
 * Holds a ranking result as a total count plus a list of rows, each row describing one ranked
 * entry through user, owner, shop, cell and company fields. Callers fill it through the setters
 * and read it back through the getters. Nothing here computes, sorts or checks values, so every
 * rank and total is whatever was stored. The total is kept apart from the rows, so it need not
 * equal the size of the list.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.io.Serializable;
import java.util.List;

public class RankBean {

    /**
     * Boxed, so it stays null until setTotal runs, and unboxing it into an int before then throws
     * NullPointerException.
     */
    private Integer total;
    /**
     * getRows returns this same list object and setRows keeps the caller's list, so a change made
     * through either reference shows up in the other; it is null until set.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    /**
     * Only the rows implement Serializable, while RankBean extends Object without it, so writing a
     * whole RankBean with ObjectOutputStream throws NotSerializableException.
     */
    public static class RowsBean implements Serializable {

        private String cellName;
        private String companyName;
        private String headImg;
        private String masterImg;
        private String ownerName;
        private String ownerPhone;
        /**
         * ownerTotal is a boxed Integer like total, so it is null until set.
         */
        private Integer ownerTotal;
        /**
         * rank is stored as given and is not derived from scoreTotal or from the row's position,
         * so re-sorting the list leaves it unchanged.
         */
        private Integer rank;
        /**
         * scoreTotal and visitCount are Strings, so ordering them with compareTo is lexical: "10"
         * sorts before "9". Parse them first for a numeric order.
         */
        private String scoreTotal;
        private String shopId;
        private String shopName;
        private String userName;
        private String userPhone;
        private String visitCount;
        private String wyId;

        public String getCellName() {
            return cellName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerPhone() {
            return ownerPhone;
        }

        public Integer getOwnerTotal() {
            return ownerTotal;
        }

        public Integer getRank() {
            return rank;
        }

        public String getScoreTotal() {
            return scoreTotal;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getVisitCount() {
            return visitCount;
        }

        public String getWyId() {
            return wyId;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setOwnerPhone(String ownerPhone) {
            this.ownerPhone = ownerPhone;
        }

        public void setOwnerTotal(Integer ownerTotal) {
            this.ownerTotal = ownerTotal;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public void setScoreTotal(String scoreTotal) {
            this.scoreTotal = scoreTotal;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setVisitCount(String visitCount) {
            this.visitCount = visitCount;
        }

        public void setWyId(String wyId) {
            this.wyId = wyId;
        }
    }

}
