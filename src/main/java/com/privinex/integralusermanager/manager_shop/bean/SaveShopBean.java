/*
 * Pairs a shop id with a shop name. Unlike most beans here it has setters, so it can be built in
 * code as well as filled from data.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class SaveShopBean {
    private String shopId;
    private String shopName;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
