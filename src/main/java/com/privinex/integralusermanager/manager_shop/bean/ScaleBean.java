/*
 * Holds a scale value and a trade id, both kept as raw strings with getters only.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class ScaleBean {
    private String scaleValue;
    private String tradeId;

    public String getScaleValue() {
        return scaleValue;
    }

    public String getTradeId() {
        return tradeId;
    }
}
