/*
 * Holds a shop list result: a rows list of RowsBean entries and a separate total count. Each row
 * carries a shop's location, contact, certification, points, sales and display-state fields, and
 * may hold a nested ShopCodeVOBean. All three classes are mutable holders: getters return the
 * stored reference and setters overwrite it without checks, so a value written through one
 * reference is seen by every holder of the bean. Boxed fields start as null and primitive ones as
 * 0 or false. Both nested classes implement Serializable, while the outer ShopListBean does not.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Neither field is derived from the other: total is whatever was set, so it can differ from
 * rows.size(), and an empty or null rows list says nothing about total. The class is not
 * Serializable, so passing an instance of it to ObjectOutputStream.writeObject throws
 * NotSerializableException, even though its rows are serializable.
 */
public class ShopListBean {

    /**
     * setRows keeps the caller's list object and getRows returns that same object, so elements
     * added or removed through either reference change what this bean reports. The field is null
     * until setRows runs.
     */
    private List<RowsBean> rows;
    /**
     * Boxed, so it reads null when never set, and int n = getTotal() then throws
     * NullPointerException. The primitive total in ShopOutUserListBean reads 0 instead.
     */
    private Integer total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }


    /**
     * Serializable, so a RowsBean holding one in shopCodeVO can be written with Java
     * serialization. Six of its fields share names with RowsBean fields (companyIco, companyName,
     * companyPhone, isMark, pointsRatio, wxCodeFileName), but they are separate storage: setting
     * one side never updates the other.
     */
    public static class ShopCodeVOBean implements Serializable {

        private String companyIco;
        private String companyName;
        private String companyPhone;
        private String isMark;
        /**
         * Kept as text, not a number. Converting it, for example with new BigDecimal(pointsRatio),
         * throws NumberFormatException for non-numeric text and NullPointerException when the
         * field is null.
         */
        private String pointsRatio;
        /**
         * wxCode and wxCodeFileName are set independently; the class derives neither from the
         * other.
         */
        private String wxCode;
        private String wxCodeFileName;

        public String getCompanyIco() {
            return companyIco;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public String getIsMark() {
            return isMark;
        }

        public String getPointsRatio() {
            return pointsRatio;
        }

        public String getWxCode() {
            return wxCode;
        }

        public String getWxCodeFileName() {
            return wxCodeFileName;
        }

        public void setCompanyIco(String companyIco) {
            this.companyIco = companyIco;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }

        public void setPointsRatio(String pointsRatio) {
            this.pointsRatio = pointsRatio;
        }

        public void setWxCode(String wxCode) {
            this.wxCode = wxCode;
        }

        public void setWxCodeFileName(String wxCodeFileName) {
            this.wxCodeFileName = wxCodeFileName;
        }
    }

    /**
     * One shop row. Its serial version is computed by the JVM from the class shape, so adding,
     * removing or retyping a field makes rows serialized before the change fail to read back with
     * InvalidClassException. Writing a row needs every non-null field value to be Serializable.
     * String, BigDecimal, the boxed numbers and ShopCodeVOBean are; the two List fields depend on
     * the list class handed to their setters.
     */
    public static class RowsBean implements Serializable {
        /**
         * recentTransferPoints	integer
         * 近一天积分转让量
         * recentTransferScore	integer
         * 近一天积分数据量
         * totalPoints	integer
         * 累计积分量
         * yesterdayConsumeCount	integer
         * 昨日消费单数
         * yesterdaySalesAmount	number
         * 昨日销售额
         */
        private BigDecimal yesterdaySalesAmount;
        /**
         * The boxed Integer fields in this row are null until set. Comparing two of them with ==
         * tests identity, and by default only values from -128 to 127 are cached. So two
         * separately boxed 1000s compare false while two 100s compare true; equals or intValue
         * compares the values.
         */
        private Integer recentTransferPoints;
        private Integer recentTransferScore;
        private Integer totalPoints;
        private Integer yesterdayConsumeCount;
        /**
         * The address fields are free strings stored one by one. province/provinceCode,
         * city/cityCode, area/areaCode and street/streetCode are separate pairs, so setting a name
         * never changes its code or the reverse, and nothing checks that they agree.
         */
        private String address;
        private String area;
        private String areaCode;
        private String bizLicenceImg;
        private String city;
        private String cityCode;
        private String companyName;
        private String pointsRatio;
        private String contact;
        private String contactName;
        private String contactPhone;
        /**
         * createTime and date are plain strings with no parsing or format check here, so any date
         * arithmetic needs the caller to parse them first.
         */
        private String createTime;
        private String shopCode;
        private String shopCodeFileName;
        private Integer level;
        private String isMark;
        private String qrCode;
        /**
         * follow (a String) and followStatus (an Integer) are separate fields with separate
         * accessors; writing one leaves the other unchanged.
         */
        private String follow;
        private String id;
        /**
         * lat, lon and distance are boxed Doubles that stay null when absent. The class never
         * computes distance from the coordinates, and arithmetic on a null one throws
         * NullPointerException on unboxing.
         */
        private Double lat;
        private Double lon;
        private String merchantId;
        private String storeManagerId;
        private String storeManagerName;
        private String name;
        private String payId;
        private String phone;
        private String pointCode;
        private String province;
        private String provinceCode;
        private String shopHeadImg;
        /**
         * shopHeadImg and shopHeaderImg are two distinct fields with their own getters and
         * setters, so a value stored in one is not visible through the other.
         */
        private String shopHeaderImg;
        private String shopId;
        private String streetCode;
        private String street;
        /**
         * Primitive int, so it defaults to 0 and can never be null; a 0 cannot be told apart from
         * a value that was never set.
         */
        private int position;
        private String date;
        private Double distance;
        private String companyPhone;
        private String shopName;
        private String merchantName;
        private String userName;
        private String userPhone;
        private Integer followStatus;
        /**
         * Primitive booleans default to false. Their accessors follow the JavaBeans boolean
         * pattern, so introspection sees properties named select, deviceRecord, openReceiptCode,
         * more and selectDiscount rather than the is-prefixed field names. Reflection over fields
         * sees the is-prefixed names instead.
         */
        private boolean isSelect;
        /**
         * Both lists are kept by reference and are null until set. Their elements are not checked,
         * so null entries or duplicates pass through unchanged.
         */
        private List<String> shopImgList;
        private List<String> shopShowImg;
        private String masterImg;
        private String companyIco;
        private String headImg;
        private String wxCodeFileName;
        /**
         * Boxed flags, so null (unset) and 0 are different values. A check like
         * getIsWeixinCertification() == 1 unboxes and throws NullPointerException when the field
         * is unset.
         */
        private Integer isAlipayCertification;
        private Integer isWeixinCertification;
        /**
         * commissionRatio is a boxed Integer while the row's pointsRatio is text; the class ties
         * neither to the other.
         */
        private Integer commissionRatio;
        private String tradeId;
        private String industry;
        private String tradeName;
        /**
         * status, collectionStatus and isTotal are boxed Integers whose values the class neither
         * limits nor interprets.
         */
        private Integer status;
        private Integer collectionStatus;
        private String collect;
        private Integer isTotal;
        private boolean isDeviceRecord;
        /**
         * Null unless setShopCodeVO is called, so a chain like getShopCodeVO().getCompanyName()
         * throws NullPointerException on rows without one. The nested object is held by reference.
         */
        private ShopCodeVOBean shopCodeVO;
        private boolean isOpenReceiptCode;
        /**
         * scaleValue is text while scaleMin and scaleMax are boxed Integers. The class links none
         * of them and does not keep scaleMin at or below scaleMax.
         */
        private String scaleValue;
        private Integer scaleMin;
        private Integer scaleMax;
        private Integer remainingTotalPoint;
        private boolean isMore;
        private boolean isSelectDiscount;


        /**
         * Returns the stored nested object itself, so changes made through the result show up in
         * this row.
         */
        public ShopCodeVOBean getShopCodeVO() {
            return shopCodeVO;
        }

        public int getPosition() {
            return position;
        }

        public void setShopCodeVO(ShopCodeVOBean shopCodeVO) {
            this.shopCodeVO = shopCodeVO;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setShopShowImg(List<String> shopShowImg) {
            this.shopShowImg = shopShowImg;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setShopHeaderImg(String shopHeaderImg) {
            this.shopHeaderImg = shopHeaderImg;
        }

        public List<String> getShopShowImg() {
            return shopShowImg;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getShopHeaderImg() {
            return shopHeaderImg;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public Integer getCommissionRatio() {
            return commissionRatio;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPointsRatio() {
            return pointsRatio;
        }

        public void setPointsRatio(String pointsRatio) {
            this.pointsRatio = pointsRatio;
        }

        public void setCommissionRatio(Integer commissionRatio) {
            this.commissionRatio = commissionRatio;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public List<String> getShopImgList() {
            return shopImgList;
        }

        /**
         * Stores the caller's list as is, so later changes the caller makes to that list appear in
         * this row.
         */
        public void setShopImgList(List<String> shopImgList) {
            this.shopImgList = shopImgList;
        }

        /**
         * Returns whatever distance was last set; it is not recalculated from lat and lon when
         * those change.
         */
        public Double getDistance() {
            return distance;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public String getCompanyIco() {
            return companyIco;
        }

        public void setCompanyIco(String companyIco) {
            this.companyIco = companyIco;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getWxCodeFileName() {
            return wxCodeFileName;
        }

        public void setWxCodeFileName(String wxCodeFileName) {
            this.wxCodeFileName = wxCodeFileName;
        }

        public Integer getRemainingTotalPoint() {
            return remainingTotalPoint;
        }

        public void setRemainingTotalPoint(Integer remainingTotalPoint) {
            this.remainingTotalPoint = remainingTotalPoint;
        }


        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public Integer getIsWeixinCertification() {
            return isWeixinCertification;
        }

        public void setIsWeixinCertification(Integer isWeixinCertification) {
            this.isWeixinCertification = isWeixinCertification;
        }

        public Integer getIsAlipayCertification() {
            return isAlipayCertification;
        }

        public void setIsAlipayCertification(Integer isAlipayCertification) {
            this.isAlipayCertification = isAlipayCertification;
        }

        public Integer getCollectionStatus() {
            return collectionStatus;
        }

        public void setCollectionStatus(Integer collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

        public String getIndustry() {
            return industry;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * shopCode and shopCodeFileName are stored separately; the class derives neither from the
         * other nor from the nested ShopCodeVOBean.
         */
        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getShopCodeFileName() {
            return shopCodeFileName;
        }

        public void setShopCodeFileName(String shopCodeFileName) {
            this.shopCodeFileName = shopCodeFileName;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public Integer getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(Integer followStatus) {
            this.followStatus = followStatus;
        }

        public String getStreetCode() {
            return streetCode;
        }

        public void setStreetCode(String streetCode) {
            this.streetCode = streetCode;
        }

        public String getArea() {
            return area;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getBizLicenceImg() {
            return bizLicenceImg;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContact() {
            return contact;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFollow() {
            return follow;
        }

        public String getId() {
            return id;
        }

        public String getIsMark() {
            return isMark;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLon() {
            return lon;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getName() {
            return name;
        }

        public String getPayId() {
            return payId;
        }

        public String getPhone() {
            return phone;
        }

        public String getPointCode() {
            return pointCode;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getShopHeadImg() {
            return shopHeadImg;
        }

        public String getShopId() {
            return shopId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setBizLicenceImg(String bizLicenceImg) {
            this.bizLicenceImg = bizLicenceImg;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPointCode(String pointCode) {
            this.pointCode = pointCode;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setShopHeadImg(String shopHeadImg) {
            this.shopHeadImg = shopHeadImg;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public boolean isDeviceRecord() {
            return isDeviceRecord;
        }

        public void setDeviceRecord(boolean deviceRecord) {
            isDeviceRecord = deviceRecord;
        }

        public Integer getIsTotal() {
            return isTotal;
        }

        public void setIsTotal(Integer isTotal) {
            this.isTotal = isTotal;
        }

        public String getCollect() {
            return collect;
        }

        public boolean isOpenReceiptCode() {
            return isOpenReceiptCode;
        }

        public void setOpenReceiptCode(boolean openReceiptCode) {
            isOpenReceiptCode = openReceiptCode;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getScaleValue() {
            return scaleValue;
        }

        public void setScaleValue(String scaleValue) {
            this.scaleValue = scaleValue;
        }

        public boolean isSelectDiscount() {
            return isSelectDiscount;
        }

        public void setSelectDiscount(boolean selectDiscount) {
            isSelectDiscount = selectDiscount;
        }

        public Integer getScaleMin() {
            return scaleMin;
        }

        public void setScaleMin(Integer scaleMin) {
            this.scaleMin = scaleMin;
        }

        public Integer getScaleMax() {
            return scaleMax;
        }

        public void setScaleMax(Integer scaleMax) {
            this.scaleMax = scaleMax;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }

        public Integer getRecentTransferPoints() {
            return recentTransferPoints;
        }

        public void setRecentTransferPoints(Integer recentTransferPoints) {
            this.recentTransferPoints = recentTransferPoints;
        }

        public Integer getRecentTransferScore() {
            return recentTransferScore;
        }

        public void setRecentTransferScore(Integer recentTransferScore) {
            this.recentTransferScore = recentTransferScore;
        }

        public Integer getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(Integer totalPoints) {
            this.totalPoints = totalPoints;
        }

        public Integer getYesterdayConsumeCount() {
            return yesterdayConsumeCount;
        }

        public void setYesterdayConsumeCount(Integer yesterdayConsumeCount) {
            this.yesterdayConsumeCount = yesterdayConsumeCount;
        }

        /**
         * BigDecimal keeps the scale it was created with, so equals treats 1.0 and 1.00 as
         * different while compareTo returns 0 for them. Compare amounts with compareTo. Returns
         * null when the amount was never set.
         */
        public BigDecimal getYesterdaySalesAmount() {
            return yesterdaySalesAmount;
        }

        public void setYesterdaySalesAmount(BigDecimal yesterdaySalesAmount) {
            this.yesterdaySalesAmount = yesterdaySalesAmount;
        }

        public String getStoreManagerId() {
            return storeManagerId;
        }

        public void setStoreManagerId(String storeManagerId) {
            this.storeManagerId = storeManagerId;
        }

        public String getStoreManagerName() {
            return storeManagerName;
        }

        /**
         * storeManagerId and storeManagerName are set independently; the class does not check the
         * name against the id.
         */
        public void setStoreManagerName(String storeManagerName) {
            this.storeManagerName = storeManagerName;
        }
    }
}
