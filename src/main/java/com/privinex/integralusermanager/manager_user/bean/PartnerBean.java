/*
 * Holds two Integer values, isReceive and points, that stay null until set. Unboxing either one
 * without a null check throws NullPointerException.
 */
package com.privinex.integralusermanager.manager_user.bean;

/*
 * 星级商家积分领取页面数据实体
 * */

public class PartnerBean {

    private Integer isReceive;
    private Integer points;

    public Integer getIsReceive() {
        return isReceive;
    }

    public Integer getPoints() {
        return points;
    }

    public void setIsReceive(Integer isReceive) {
        this.isReceive = isReceive;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }
}
