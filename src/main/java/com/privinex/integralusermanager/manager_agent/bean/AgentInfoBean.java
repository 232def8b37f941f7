/*
 * Holds one combined record: six boxed Integer totals, a LoginBean.UserBean, and nested
 * AreaVOBean, RiskVOBean and ConfigVOBean objects, the last holding a list of JoinUsAreaBean
 * entries. Each field has a plain getter and setter with no checks or derived values. Whatever
 * code fills the object decides what is present, and any field never set reads back as null.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import com.privinex.integralusermanager.bean.LoginBean;

import java.io.Serializable;
import java.util.List;

public class AgentInfoBean {

    private AreaVOBean areaVO;
    /**
     * The six totals are boxed Integers, so each stays null until set. Unboxing a never-set total,
     * as in int n = getNoticeTotal(), throws NullPointerException.
     */
    private Integer complatinGiveTotal;
    private Integer complatinTotal;
    private Integer complatinTypeTotal;
    private ConfigVOBean configVO;
    /**
     * Typed with LoginBean.UserBean from the login package, so this field takes that class's shape
     * and any change to UserBean changes what this bean holds.
     */
    private LoginBean.UserBean infoVO;
    private Integer noticeTotal;
    private RiskVOBean riskVO;
    private Integer studyTotal;
    private Integer waitExamineTotal;

    public AreaVOBean getAreaVO() {
        return areaVO;
    }

    public Integer getComplatinGiveTotal() {
        return complatinGiveTotal;
    }

    public Integer getComplatinTotal() {
        return complatinTotal;
    }

    public Integer getComplatinTypeTotal() {
        return complatinTypeTotal;
    }

    public ConfigVOBean getConfigVO() {
        return configVO;
    }

    /**
     * Returns the stored UserBean itself, so changes made through the returned object show up in
     * this bean.
     */
    public LoginBean.UserBean getInfoVO() {
        return infoVO;
    }

    public Integer getNoticeTotal() {
        return noticeTotal;
    }

    public RiskVOBean getRiskVO() {
        return riskVO;
    }

    public Integer getStudyTotal() {
        return studyTotal;
    }

    public Integer getWaitExamineTotal() {
        return waitExamineTotal;
    }

    public void setAreaVO(AreaVOBean areaVO) {
        this.areaVO = areaVO;
    }

    public void setComplatinGiveTotal(Integer complatinGiveTotal) {
        this.complatinGiveTotal = complatinGiveTotal;
    }

    public void setComplatinTotal(Integer complatinTotal) {
        this.complatinTotal = complatinTotal;
    }

    public void setComplatinTypeTotal(Integer complatinTypeTotal) {
        this.complatinTypeTotal = complatinTypeTotal;
    }

    public void setConfigVO(ConfigVOBean configVO) {
        this.configVO = configVO;
    }

    public void setInfoVO(LoginBean.UserBean infoVO) {
        this.infoVO = infoVO;
    }

    public void setNoticeTotal(Integer noticeTotal) {
        this.noticeTotal = noticeTotal;
    }

    public void setRiskVO(RiskVOBean riskVO) {
        this.riskVO = riskVO;
    }

    public void setStudyTotal(Integer studyTotal) {
        this.studyTotal = studyTotal;
    }

    public void setWaitExamineTotal(Integer waitExamineTotal) {
        this.waitExamineTotal = waitExamineTotal;
    }

    /**
     * This class implements Serializable, as do RiskVOBean, ConfigVOBean and JoinUsAreaBean. A
     * static nested class can be serialized without its enclosing AgentInfoBean, which does not
     * implement that interface.
     */
    public static class AreaVOBean implements Serializable{

        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class RiskVOBean implements Serializable{

        /**
         * maxNum and minNum are text while riskLv is an Integer, so comparing a number against
         * these bounds needs parsing first. A non-numeric string fails at that parse, not when it
         * is set here.
         */
        private String maxNum;
        private String minNum;
        private Integer riskLv;
        private String riskName;

        public String getMaxNum() {
            return maxNum;
        }

        public String getMinNum() {
            return minNum;
        }

        public Integer getRiskLv() {
            return riskLv;
        }

        public String getRiskName() {
            return riskName;
        }

        public void setMaxNum(String maxNum) {
            this.maxNum = maxNum;
        }

        public void setMinNum(String minNum) {
            this.minNum = minNum;
        }

        public void setRiskLv(Integer riskLv) {
            this.riskLv = riskLv;
        }

        public void setRiskName(String riskName) {
            this.riskName = riskName;
        }
    }

    public static class ConfigVOBean implements Serializable{

        /**
         * These amounts are Strings, unlike the BigDecimal fees in JoinInfoBean, so no scale or
         * rounding is applied and each value comes back exactly as set.
         */
        private String agentOpenAmount;
        /**
         * The getter returns the same list the setter received, so adding or removing entries on
         * either side changes this config. For Java serialization to succeed, the list's runtime
         * class must be serializable as well as each JoinUsAreaBean in it.
         */
        private List<JoinUsAreaBean> joinUsArea;
        private String serviceFee;
        private String yearPayAmount;

        public String getAgentOpenAmount() {
            return agentOpenAmount;
        }

        public List<JoinUsAreaBean> getJoinUsArea() {
            return joinUsArea;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public String getYearPayAmount() {
            return yearPayAmount;
        }

        public void setAgentOpenAmount(String agentOpenAmount) {
            this.agentOpenAmount = agentOpenAmount;
        }

        public void setJoinUsArea(List<JoinUsAreaBean> joinUsArea) {
            this.joinUsArea = joinUsArea;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setYearPayAmount(String yearPayAmount) {
            this.yearPayAmount = yearPayAmount;
        }
    }

    /**
     * Stores seven String fields with plain accessors and, unlike the other nested classes here,
     * does not implement Serializable.
     */
    public static class InfoVOBean {

        private String gid;
        private String name;
        private String sex;
        private String headImg;
        /**
         * score and money are Strings, so they hold whatever text was set, with no numeric check.
         */
        private String score;
        private String phone;
        private String money;

        public String getGid() {
            return gid;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getScore() {
            return score;
        }

        public String getSex() {
            return sex;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public static class JoinUsAreaBean implements Serializable{

        /**
         * The codes here are Integer, whereas JoinAddressBean keeps its codes as Strings, so
         * moving a value between the two needs Integer.parseInt one way and String.valueOf the
         * other.
         */
        private Integer areaCode;
        private String areaName;
        private Integer cityCode;
        private String cityName;
        /**
         * effectiveEnd is plain text and is never parsed or checked as a date here.
         */
        private String effectiveEnd;
        private String gid;
        /**
         * isDefault and isExchangePlan are Integer flags that may also be null when unset. Compare
         * them with equals after a null check, since == on boxed Integers compares references
         * outside the small cached range.
         */
        private Integer isDefault;
        private Integer isExchangePlan;
        private Integer provinceCode;
        private String provinceName;

        public Integer getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public Integer getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getEffectiveEnd() {
            return effectiveEnd;
        }

        public String getGid() {
            return gid;
        }

        public Integer getIsDefault() {
            return isDefault;
        }

        public Integer getIsExchangePlan() {
            return isExchangePlan;
        }

        public Integer getProvinceCode() {
            return provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setAreaCode(Integer areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCityCode(Integer cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setEffectiveEnd(String effectiveEnd) {
            this.effectiveEnd = effectiveEnd;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setIsDefault(Integer isDefault) {
            this.isDefault = isDefault;
        }

        public void setIsExchangePlan(Integer isExchangePlan) {
            this.isExchangePlan = isExchangePlan;
        }

        public void setProvinceCode(Integer provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
