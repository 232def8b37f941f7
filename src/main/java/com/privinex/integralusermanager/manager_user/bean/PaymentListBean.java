/*
 * Describes a page of payment rows: amount as BigDecimal, createTime and gmtCreate as raw strings,
 * head image, id, name and an int status. This class is separate from manager_shop's
 * PaymentListBean, which has the same simple name, so imports must pick the right package.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentListBean {
    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        private BigDecimal amount;
        private String createTime;
        private String gmtCreate;
        private String headImg;
        private String id;
        private String name;
        /**
         * status is a primitive int, so an unset status reads 0 and cannot be told apart from an
         * explicit 0.
         */
        private int status;

        public BigDecimal getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGmtCreate() {
            return gmtCreate;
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

        public int getStatus() {
            return status;
        }
    }
}
