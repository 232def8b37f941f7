/*
 * Holds two boxed Integer counters, notUseCount and usedCount, each null until its setter runs, so
 * unboxing an unset one throws NullPointerException.
 */
package com.privinex.integralusermanager.manager_user.bean;

public class CouponTotalBean {

    public Integer getNotUseCount() {
        return notUseCount;
    }

    public Integer getUsedCount() {
        return usedCount;
    }

    public void setNotUseCount(Integer notUseCount) {
        this.notUseCount = notUseCount;
    }

    public void setUsedCount(Integer usedCount) {
        this.usedCount = usedCount;
    }

    private Integer notUseCount;
    private Integer usedCount;


}
