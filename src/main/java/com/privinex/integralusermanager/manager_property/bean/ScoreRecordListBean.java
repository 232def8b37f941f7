/*
 * One page of record rows plus a total count. Each row mixes amount, points and status values with
 * the names and images of the parties involved, and none of its fields has a setter.
 */
package com.privinex.integralusermanager.manager_property.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ScoreRecordListBean {
    /**
     * Null until filled; total is separate and need not equal rows.size().
     */
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Serializable so a single row can be handed on as an Intent extra.
     */
    public static class RowsBean implements Serializable {
        /**
         * amount is an exact BigDecimal, while points is a boxed Integer; both are null when
         * absent.
         */
        private BigDecimal amount;
        private Integer bizScene;
        private String communityHeadImg;
        private String communityName;
        private String createTime;
        /**
         * date, time and yearMonth are separate strings alongside createTime, and nothing here
         * derives one from another.
         */
        private String date;
        private String feeType;
        private String headImg;
        private String id;
        private String name;
        private String orderNum;
        private Integer points;
        private String remark;
        /**
         * status and tradeStatus are separate Integer codes.
         */
        private Integer status;
        private String targetName;
        private String time;
        private Integer tradeStatus;
        private String userId;
        private String yearMonth;

        public BigDecimal getAmount() {
            return amount;
        }

        public Integer getBizScene() {
            return bizScene;
        }

        public String getCommunityHeadImg() {
            return communityHeadImg;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDate() {
            return date;
        }

        public String getFeeType() {
            return feeType;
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

        public String getOrderNum() {
            return orderNum;
        }

        public Integer getPoints() {
            return points;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTargetName() {
            return targetName;
        }

        public String getTime() {
            return time;
        }

        public Integer getTradeStatus() {
            return tradeStatus;
        }

        public String getUserId() {
            return userId;
        }

        public String getYearMonth() {
            return yearMonth;
        }
    }
}
