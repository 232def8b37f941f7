/*
 * Holds only the nested RowsBean row type. Unlike the other list beans, the outer class declares
 * no rows or total fields, so it cannot hold a page by itself.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;

public class ShopAdviseListBean {
    /**
     * One entry: an adviser name and phone, a creation time, gid, lifeId, phone, shop image and
     * shop name, a star value, and Integer status and type.
     */
    public static class RowsBean implements Serializable {
        private String adviseUserName;
        private String adviseUserPhone;
        private String createTime;
        private String gid;
        private String lifeId;
        private String phone;
        private String shopImg;
        private String shopName;
        /**
         * star is a String rather than a number, so parse it before any numeric use. status and
         * type read null when absent.
         */
        private String star;
        private Integer status;
        private Integer type;

        public String getAdviseUserName() {
            return adviseUserName;
        }

        public String getAdviseUserPhone() {
            return adviseUserPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGid() {
            return gid;
        }

        public String getLifeId() {
            return lifeId;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getShopName() {
            return shopName;
        }

        public String getStar() {
            return star;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getType() {
            return type;
        }
    }
}
