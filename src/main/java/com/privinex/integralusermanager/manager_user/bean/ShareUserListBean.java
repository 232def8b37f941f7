/*
 * Describes a page of shared-user rows. Each row names a user with head image and phone, gives the
 * share time as a raw string, and holds Integer counts of invited merchants and invited users.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.util.List;

public class ShareUserListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        /**
         * Both counts are Integer and read null when absent, so unboxing them into int arithmetic
         * without a check throws NullPointerException.
         */
        private Integer invitedMerchantCount;
        private Integer invitedUserCount;
        private String shareTime;
        private String userHeadImg;
        private String userName;
        private String userPhone;

        public Integer getInvitedMerchantCount() {
            return invitedMerchantCount;
        }

        public Integer getInvitedUserCount() {
            return invitedUserCount;
        }

        public String getShareTime() {
            return shareTime;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }
}
