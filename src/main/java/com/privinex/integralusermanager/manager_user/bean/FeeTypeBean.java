/*
 * Wraps a single name string that can be both read and set.
 */
package com.privinex.integralusermanager.manager_user.bean;

public class FeeTypeBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
