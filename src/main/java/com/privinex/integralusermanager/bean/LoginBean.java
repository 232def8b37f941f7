/*
 * Models a login response in three levels: the outer object holds status fields (success flag, int
 * code, msg, message, date) and a DataBean, which pairs a token string with a UserBean profile of
 * the signed-in user. Nothing here checks or derives values, so unset fields keep their defaults:
 * null for objects and strings, false for success and 0 for code. Only DataBean and UserBean
 * implement Serializable, so they can go through Java serialization on their own while the outer
 * response cannot.
 */
package com.privinex.integralusermanager.bean;

import java.io.Serializable;

/**
 * 登录返回信息
 */
public class LoginBean {

    /**
     * Null until set, so a chain such as getData().getToken() throws NullPointerException when no
     * data was stored.
     */
    private DataBean data;
    /**
     * msg and message are two independent fields with separate accessors; nothing copies one into
     * the other, so either may be filled while the other stays null.
     */
    private String msg;
    /**
     * success is a primitive boolean and code a primitive int, so unset they read false and 0, and
     * an unset code cannot be told apart from a stored 0.
     */
    private boolean success;
    private int code;
    /**
     * date is plain text; no parsing or format check is applied.
     */
    private String date;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * DataBean is serializable and its user field is a UserBean, which is serializable too;
     * without that, writing a DataBean with a non-null user would throw NotSerializableException.
     * No serialVersionUID is declared, so the JVM computes one from the class shape and adding or
     * removing a field makes previously written bytes fail to read.
     */
    public static class DataBean implements Serializable {

        /**
         * The token is stored and returned as given, with no check for null or blank.
         */
        private String token;
        /**
         * user is null until set; a DataBean may carry a token without a user, since nothing here
         * requires both.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * Every profile value is a String, including money, coordinates, dates and the is-prefixed
     * flags, so any numeric, date or yes/no meaning must be parsed by the reader; isSelect is the
     * only boolean. Like DataBean it declares no serialVersionUID.
     */
    public static class UserBean implements Serializable {

        /**
         * address is free text, separate from the province, city, area and street code fields;
         * nothing keeps them consistent.
         */
        private String address;
        private String areaCode;
        private String birthDay;
        private String browser;
        private String cityCode;
        private String contacts;
        private String createDate;
        /**
         * expireTime, createDate and the other time fields are kept as text with no enforced
         * format, so comparing them as dates needs parsing first.
         */
        private String expireTime;
        private String gid;
        private String sex;
        private String ipaddr;
        private String isCoupon;
        private String isCredit;
        private String isCustomer;
        /**
         * The is-prefixed login fields are Strings, not booleans, so null, empty or any text can
         * appear and tests must compare text.
         */
        private String isFaceLogin;
        private String isFingerLogin;
        private String isGestureLogin;
        private String isTransfer;
        private String isWxLogin;
        private String loginLocation;
        private String loginTime;
        /**
         * longitude and latitude are Strings; Double.parseDouble on them throws
         * NullPointerException when null and NumberFormatException on non-numeric text.
         */
        private String longitude;
        private String mobileNo;
        /**
         * money is text, so no rounding happens here, and any arithmetic needs a conversion first.
         */
        private String money;
        private String name;
        private String os;
        /**
         * passWords and password are two separate fields with their own accessors; setting one
         * leaves the other unchanged, and both are held exactly as given.
         */
        private String passWords;
        private String password;
        private String phone;
        private String provinceCode;
        private String remark;
        private String status;
        private String statusName;
        private String streetCode;
        /**
         * supplierId and userId are Strings, so identifiers are compared with equals, not ==.
         */
        private String supplierId;
        private String systemCode;
        private String userId;
        private String userName;
        private String userType;
        private String weixin;
        private String yearPayType;
        /**
         * yearPayAmount is text like money, and yearPayType is a String too; no link between the
         * two is checked.
         */
        private String yearPayAmount;
        private String account;
        private String markCode;
        private String headImg;
        private String latitude;
        /**
         * A primitive boolean defaulting to false, and not transient, so it is written along with
         * the profile when a UserBean is serialized.
         */
        private boolean isSelect;

        public String getAccount() {
            return account;
        }

        public String getAddress() {
            return address;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getBrowser() {
            return browser;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getContacts() {
            return contacts;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getGid() {
            return gid;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public String getIsCoupon() {
            return isCoupon;
        }

        public String getIsCredit() {
            return isCredit;
        }

        public String getIsCustomer() {
            return isCustomer;
        }

        public String getIsFaceLogin() {
            return isFaceLogin;
        }

        public String getIsFingerLogin() {
            return isFingerLogin;
        }

        public String getIsGestureLogin() {
            return isGestureLogin;
        }

        public String getIsTransfer() {
            return isTransfer;
        }

        public String getIsWxLogin() {
            return isWxLogin;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLoginLocation() {
            return loginLocation;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMarkCode() {
            return markCode;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getOs() {
            return os;
        }

        public String getPassWords() {
            return passWords;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getYearPayAmount() {
            return yearPayAmount;
        }

        public String getYearPayType() {
            return yearPayType;
        }

        /**
         * Getter and setter use the JavaBeans boolean form, isSelect() with setSelect(), so the
         * property is named select rather than isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setIpaddr(String ipaddr) {
            this.ipaddr = ipaddr;
        }

        public void setIsCoupon(String isCoupon) {
            this.isCoupon = isCoupon;
        }

        public void setIsCredit(String isCredit) {
            this.isCredit = isCredit;
        }

        public void setIsCustomer(String isCustomer) {
            this.isCustomer = isCustomer;
        }

        public void setIsFaceLogin(String isFaceLogin) {
            this.isFaceLogin = isFaceLogin;
        }

        public void setIsFingerLogin(String isFingerLogin) {
            this.isFingerLogin = isFingerLogin;
        }

        public void setIsGestureLogin(String isGestureLogin) {
            this.isGestureLogin = isGestureLogin;
        }

        public void setIsTransfer(String isTransfer) {
            this.isTransfer = isTransfer;
        }

        public void setIsWxLogin(String isWxLogin) {
            this.isWxLogin = isWxLogin;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLoginLocation(String loginLocation) {
            this.loginLocation = loginLocation;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMarkCode(String markCode) {
            this.markCode = markCode;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setPassWords(String passWords) {
            this.passWords = passWords;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Sets the isSelect flag; the one setter in UserBean that takes a primitive.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        /**
         * Stores the amount text as given; no number format is checked.
         */
        public void setYearPayAmount(String yearPayAmount) {
            this.yearPayAmount = yearPayAmount;
        }

        public void setYearPayType(String yearPayType) {
            this.yearPayType = yearPayType;
        }
    }
}
