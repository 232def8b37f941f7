/*
 * Holds one account's login and binding settings as plain fields with getters and setters and no
 * logic, so each getter returns exactly what the last setter stored. The Alipay, face,
 * fingerprint, gesture and WeChat flags are primitive booleans that read false until set, while
 * every String field starts as null.
 */
package com.privinex.integralusermanager.bean;

public class AccountTypeBean {
    /**
     * 账号
     */
    private String account;



    /**
     * 是否支付宝
     */
    private boolean aliOpenId;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 是否人脸识别
     */
    private boolean face;

    /**
     * 是否指纹登录
     */
    private boolean fingerprint;

    /**
     * 是否绑定
     */
    private boolean gesture;

    /**
     * 手势密码
     */
    private String gesturePassword;

    /**
     * loginMethod and userType are free text; nothing here limits them to a fixed set of values or
     * rejects null.
     */
    private String loginMethod;

    /**
     * 是否是主账号
     */
    private String master;

    /**
     * 密码
     */
    private String password;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 角色
     */
    private String roleType;

    /**
     * 是否绑定微信
     */
    private boolean unionId;

    /**
     * 用户系统
     */
    private String userSystemCode;

    private String userType;

    public String getAccount() {
        return account;
    }



    public String getEmail() {
        return email;
    }

    /**
     * Returns the gesture password as stored, independent of the gesture flag; setting one never
     * changes the other.
     */
    public String getGesturePassword() {
        return gesturePassword;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public String getMaster() {
        return master;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getUserSystemCode() {
        return userSystemCode;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Boolean properties use is-prefixed getters paired with set-prefixed setters, the JavaBeans
     * form that maps isAliOpenId and setAliOpenId to a property named aliOpenId.
     */
    public boolean isAliOpenId() {
        return aliOpenId;
    }

    public boolean isFace() {
        return face;
    }

    public boolean isFingerprint() {
        return fingerprint;
    }

    public boolean isGesture() {
        return gesture;
    }

    public boolean isUnionId() {
        return unionId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAliOpenId(boolean aliOpenId) {
        this.aliOpenId = aliOpenId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public void setFingerprint(boolean fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGesture(boolean gesture) {
        this.gesture = gesture;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setUnionId(boolean unionId) {
        this.unionId = unionId;
    }

    public void setUserSystemCode(String userSystemCode) {
        this.userSystemCode = userSystemCode;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
