/*
 * Describes one shop account in full: ids, a province, city, area and street address with a code
 * beside each name, contact, agent and referee details, a status code, referral counters and three
 * boolean flags. It is a plain mutable bean whose setters store values as given, with no checks
 * and no links between fields.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class ShopAccountInfoBean {

    /**
     * Two separate date fields are kept, createDate and creatDate, each with its own getter and
     * setter; setting one leaves the other untouched, so a reader must check whichever one was
     * filled.
     */
    private String createDate;
    private String creatDate;
    private String id;
    private String merchantId;
    /**
     * Each place name sits beside its own code field and the pairs are set independently; nothing
     * here looks up a name from a code or checks that the two match.
     */
    private String area;
    private String areaCode;
    private String street;
    private String streetCode;
    private String headImg;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String contactName;
    private String contactPhone;
    private String address;
    /**
     * Status is a boxed Integer with no range check and is null until set; compare it with equals
     * or unbox it only after a null check.
     */
    private Integer status;
    private String account;
    private String agentPhone;
    private String agentName;
    private String merchantName;
    /**
     * The three flags are primitive booleans, so each starts false. Under JavaBeans naming the
     * accessors expose isDeviceRecord as property deviceRecord and isMore as property more, while
     * isHasStoreManager/setHasStoreManager keep the name hasStoreManager; a tool binding by field
     * name and one binding by accessor therefore see different names for the first two.
     */
    private boolean isDeviceRecord;
    private boolean isMore;
    private boolean hasStoreManager;
    private String joinAddress;
    /**
     * Referee name, phone and id are three independent strings; nothing checks that they describe
     * the same person.
     */
    private String refereeName;
    private String refereePhone;
    private String refereeId;
    /**
     * Both counters are boxed Integers and start as null, not zero, so summing or unboxing them
     * needs a null check first.
     */
    private Integer refereeMerCount;
    private Integer shareUserCount;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public String getJoinAddress() {
        return joinAddress;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getRefereeId() {
        return refereeId;
    }

    public Integer getRefereeMerCount() {
        return refereeMerCount;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public String getRefereePhone() {
        return refereePhone;
    }

    public Integer getShareUserCount() {
        return shareUserCount;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public boolean isDeviceRecord() {
        return isDeviceRecord;
    }

    public boolean isHasStoreManager() {
        return hasStoreManager;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * The setter name drops the field's is prefix so that it pairs with isDeviceRecord() as
     * property deviceRecord; renaming either side breaks that pairing for JavaBeans-based tools.
     */
    public void setDeviceRecord(boolean deviceRecord) {
        isDeviceRecord = deviceRecord;
    }

    public void setHasStoreManager(boolean hasStoreManager) {
        this.hasStoreManager = hasStoreManager;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinAddress(String joinAddress) {
        this.joinAddress = joinAddress;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRefereeId(String refereeId) {
        this.refereeId = refereeId;
    }

    public void setRefereeMerCount(Integer refereeMerCount) {
        this.refereeMerCount = refereeMerCount;
    }

    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
    }

    public void setRefereePhone(String refereePhone) {
        this.refereePhone = refereePhone;
    }

    public void setShareUserCount(Integer shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }
}
