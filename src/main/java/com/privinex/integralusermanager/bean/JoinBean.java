/*
 * Read-only create date, message and name, all strings. It is Serializable, so instances can be
 * put into an Intent or Bundle as extras.
 */
package com.privinex.integralusermanager.bean;

import java.io.Serializable;

public class JoinBean implements Serializable {
    private String createDate;
    private String message;
    private String name;

    public String getCreateDate() {
        return createDate;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }
}
