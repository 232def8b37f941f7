/*
 * Models a paged list of devices: a total count and one page of rows. Each row holds device, shop
 * and merchant identifiers, a MAC string and two status codes, plus a local selection flag. The
 * selection flag is the only field with a default.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.util.List;

public class AioListBean {

    /**
     * A boxed Integer, so it stays null when the value is absent and needs a null check before it
     * is unboxed.
     */
    private Integer total;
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
     * Implements Serializable, so a single row can go through Java serialization, unlike the outer
     * list bean.
     */
    public static class RowsBean implements Serializable {
        //是否选中
        private boolean isSelect = false;
        private String id;
        private String shopId;
        private String shopName;
        private String deviceName;
        private String deviceModel;
        private String mac;
        private String merchantId;
        /**
         * The status and onlineStatus codes are nullable Integers, so compare them null-safely.
         */
        private Integer status;
        private Integer onlineStatus;
        /**
         * createDate and createTime are separate strings, kept exactly as received with no
         * parsing.
         */
        private String createDate;
        private String createTime;

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getId() {
            return id;
        }

        public String getMac() {
            return mac;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public Integer getOnlineStatus() {
            return onlineStatus;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * The selection flag is UI state that starts false and is changed only through setSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setOnlineStatus(Integer onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
