/*
 * Holds one page of a shared-shop listing: a total count and the rows of that page. Each row
 * describes a merchant with contact details, a promotion time, invite counts, a shop count and a
 * nested list of shop entries typed by ShopListBean.RowsBean from the user package.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import com.privinex.integralusermanager.manager_user.bean.ShopListBean;

import java.io.Serializable;
import java.util.List;

public class ShareShopListBean {

    /**
     * The total is a primitive int, so it reads 0 when never set, and it is stored apart from
     * rows; nothing ties it to rows.size(), and rows stays null until setRows is called.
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
     * Rows implement Serializable, so Java serialization of a row also writes codeViewVO; that
     * list and every element in it must then be serializable or writeObject throws
     * NotSerializableException. With no serialVersionUID declared, the runtime derives one from
     * the class shape, so adding or removing a field here stops older serialized rows from reading
     * back.
     */
    public static class RowsBean implements Serializable {

        private String merchantName;
        private String promoteTime;
        private Integer invitedUserCount;
        private Integer invitedMerchantCount;
        private String contactName;
        private String contactPhone;
        private String id;
        private String headImg;
        private Integer shopNum;
        private List<ShopListBean.RowsBean> codeViewVO;

        public List<ShopListBean.RowsBean> getCodeViewVO() {
            return codeViewVO;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getId() {
            return id;
        }

        public Integer getInvitedMerchantCount() {
            return invitedMerchantCount;
        }

        public Integer getInvitedUserCount() {
            return invitedUserCount;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getPromoteTime() {
            return promoteTime;
        }

        public Integer getShopNum() {
            return shopNum;
        }

        public void setCodeViewVO(List<ShopListBean.RowsBean> codeViewVO) {
            this.codeViewVO = codeViewVO;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvitedMerchantCount(Integer invitedMerchantCount) {
            this.invitedMerchantCount = invitedMerchantCount;
        }

        public void setInvitedUserCount(Integer invitedUserCount) {
            this.invitedUserCount = invitedUserCount;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setPromoteTime(String promoteTime) {
            this.promoteTime = promoteTime;
        }

        public void setShopNum(Integer shopNum) {
            this.shopNum = shopNum;
        }
    }
}
