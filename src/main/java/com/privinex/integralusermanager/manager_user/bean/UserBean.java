/*
 * Carries one user's profile, location, social counters, points and several on/off flags as a
 * mutable Serializable holder. Every accessor reads or overwrites one field with no checks. Boxed
 * numbers are null until set, primitive booleans start false, and nothing keeps related fields in
 * step, such as a region name and its code.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;

/**
 * Under Java serialization, the JVM derives the serial version from the field layout, so adding,
 * removing or retyping a field breaks reading instances written before the change. Every field is
 * a String, a boxed Integer or a boolean, all of which are Serializable.
 */
public class UserBean implements Serializable{
    /**
     * level	integer
     * 用户等级
     */
    private Integer level;
    /**
     * isPartner	boolean
     * 判断是否为合作伙伴
     */
    private boolean isPartner;
    /**
     * footprintNum	integer
     * 足迹数量
     */
    private Integer	footprintNum;
    /**
     * collectionNum	integer
     * 收藏数量
     */
    private Integer	collectionNum;
    /**
     * accountUpdateNum	integer
     * 账户修改次数
     */
    private Integer	accountUpdateNum;
    /**
     * companyName	string
     * 公司名称
     */
    private String companyName;
    /**
     * merchantId, parentId and propertyId are plain strings with no format check. An empty string
     * and null are both accepted and stay distinct.
     */
    private String merchantId;
    private String parentId;
    private String propertyId;
    /**
     * area	string
     * 地区
     */
    private String area;
    /**
     * areaCode	string
     * 地区编码
     */
    private String areaCode;
    /**
     * propertyName is stored apart from propertyId; setting one never fills or checks the other.
     */
    private String propertyName;
    /**
     * address	string
     * 地址
     */
    private String address;
    /**
     * city	string
     * 城市
     */
    private String city;
    /**
     * cityCode	string
     * 城市编码
     */
    private String cityCode;
    /**
     * province	string
     * 省
     */
    private String province;
    /**
     * provinceCode	string
     * 省编码
     */
    private String provinceCode;
    /**
     * street and streetCode are independent, like the region name/code pairs above: setting one
     * leaves the other unchanged.
     */
    private String street;
    private String streetCode;
    /**
     * scaleValue	string
     * 比例权限
     */
    private String scaleValue;
    /**
     * fansNum	integer
     * 粉丝数量
     */
    private Integer	fansNum;
    /**
     * followNum	integer
     * 关注数量
     */
    private Integer	followNum;
    /**
     * inviteCode	string
     * 邀请码
     */
    private String inviteCode;
    /**
     * isActivated	boolean
     * 是否激活
     * aliOpenId	boolean
     * 支付宝
     * unionId	boolean
     * 微信
     * headImg	string
     * 头像
     * account	string
     * 昵称
     * name	string
     * 姓名
     * sex	integer
     * 性别
     * phone	string
     * 手机号
     * email	string
     * 电子邮箱
     * payId	string
     * 支付方式
     * id	string
     * 用户id
     * points	integer
     * 积分
     */
    private boolean isActivated;
    /**
     * Stored as primitive booleans, so they default to false, and isAliOpenId() and isUnionId()
     * never return null.
     */
    private boolean aliOpenId;
    private boolean unionId;
    private String headImg;
    private String account;
    /**
     * account and name are separate strings; setting one never fills the other.
     */
    private String name;
    /**
     * Boxed, so null and any integer value are accepted; this class defines no mapping of its
     * values.
     */
    private Integer sex;
    private String phone;
    private String email;
    private String payId;
    private String id;
    /**
     * Null until set, so arithmetic such as getPoints() + 10 unboxes and throws
     * NullPointerException in that case.
     */
    private Integer points;
    /**
     * 是否收款码
     */
    private boolean isOpenReceiptCode;

    /**
     * Three independent flags that default to false. Their accessors, such as isFace()/setFace,
     * follow the JavaBeans boolean pattern, so the property names match the field names here.
     */
    private boolean face;
    private boolean gesture;
    private boolean fingerprint;

    public boolean isFace() {
        return face;
    }

    public boolean isGesture() {
        return gesture;
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public void setGesture(boolean gesture) {
        this.gesture = gesture;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * The isOpenReceiptCode field is exposed through isOpenReceiptCode()/setOpenReceiptCode, so
     * bean introspection sees a property named openReceiptCode, not the field name. isPartner and
     * isActivated behave the same way, appearing as partner and activated.
     */
    public void setOpenReceiptCode(boolean openReceiptCode) {
        isOpenReceiptCode = openReceiptCode;
    }

    public boolean isOpenReceiptCode() {
        return isOpenReceiptCode;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getFootprintNum() {
        return footprintNum;
    }

    public Integer getCollectionNum() {
        return collectionNum;
    }

    public Integer getAccountUpdateNum() {
        return accountUpdateNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    /**
     * Returned as stored text. Unlike RowsBean in ShopListBean, this class has no scaleMin or
     * scaleMax beside it.
     */
    public String getScaleValue() {
        return scaleValue;
    }

    /**
     * fansNum and followNum are stored counts, not computed from any list, and stay null until
     * set.
     */
    public Integer getFansNum() {
        return fansNum;
    }

    public Integer getFollowNum() {
        return followNum;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public boolean isAliOpenId() {
        return aliOpenId;
    }

    public boolean isUnionId() {
        return unionId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public Integer getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPayId() {
        return payId;
    }

    public String getId() {
        return id;
    }

    public Integer getPoints() {
        return points;
    }

    public boolean isPartner() {
        return isPartner;
    }

    public void setPartner(boolean partner) {
        isPartner = partner;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setFootprintNum(Integer footprintNum) {
        this.footprintNum = footprintNum;
    }

    public void setCollectionNum(Integer collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setAccountUpdateNum(Integer accountUpdateNum) {
        this.accountUpdateNum = accountUpdateNum;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public void setScaleValue(String scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setFansNum(Integer fansNum) {
        this.fansNum = fansNum;
    }

    public void setFollowNum(Integer followNum) {
        this.followNum = followNum;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public void setAliOpenId(boolean aliOpenId) {
        this.aliOpenId = aliOpenId;
    }

    public void setUnionId(boolean unionId) {
        this.unionId = unionId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accepts any value, including negative numbers and null; no balance rule is enforced here.
     */
    public void setPoints(Integer points) {
        this.points = points;
    }
}
