/*
 * Describes one shop in a list: two id strings, an image, a name, a boxed Integer status that
 * stays null until set, and a primitive master flag that starts false.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class ShopBean {

    private String id;
    private String shopId;
    private String masterImg;
    private String shopName;
    /**
     * Under JavaBeans naming isMaster()/setMaster expose this field as property master, so a
     * binder working by accessor and one working by field name see different names.
     */
    private boolean isMaster;
    private Integer status;

    public String getId() {
        return id;
    }

    public String getMasterImg() {
        return masterImg;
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

    public boolean isMaster() {
        return isMaster;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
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
