/*
 * Wraps one string field, sign, which can only be read through its getter.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class SendCodeBean {
    private String sign;

    public String getSign() {
        return sign;
    }
}
