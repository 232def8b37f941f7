/*
 * Carries two Integer certification flags with plain getters and setters. Both stay null until
 * set, so callers must check for null before comparing them as int.
 */
package com.privinex.integralusermanager.manager_user.bean;

/*
 * 会员是否已实名认证请求数据实体
 * */
public class PayRealBean {

    private Integer isAlipayCertification;
    private Integer isWeixinCertification;

    public Integer getIsAlipayCertification() {
        return isAlipayCertification;
    }

    public Integer getIsWeixinCertification() {
        return isWeixinCertification;
    }

    public void setIsAlipayCertification(Integer isAlipayCertification) {
        this.isAlipayCertification = isAlipayCertification;
    }

    public void setIsWeixinCertification(Integer isWeixinCertification) {
        this.isWeixinCertification = isWeixinCertification;
    }
}
