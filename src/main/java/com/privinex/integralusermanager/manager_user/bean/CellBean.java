/*
 * Carries one cell record as plain fields with getters and setters, plus flags for adding,
 * selection and letter grouping. It implements Serializable, so a whole record can travel through
 * Java serialization, for example as an extra in an Android Intent or Bundle. No method validates
 * or derives anything, and every value is exactly what was last set.
 */
package com.privinex.integralusermanager.manager_user.bean;

import java.io.Serializable;

public class CellBean implements Serializable {

    /**
     * areaCode : aaa
     * areaName : aaa
     * cellName : string
     * companyName : string
     * gid : 0
     * houseNum : aaa
     * isDefault : 0
     * logo : string
     * logoIco : string
     * operationModel : 0
     * remark : string
     * status : 1
     * isLetter : false
     * streetName : aaa
     * type : 1
     * concat : aaa
     * cellId : aaa
     * feeTypeName : aaa
     * rateValue : 3232422
     * wantAmount : 3232422
     * cityName : aaa
     * provinceName : aaa
     * cityCode : aaa
     * provinceCode : aaa
     * streetCode : aaa
     */

    private String areaCode;
    private String areaName;
    private String cellName;
    private String companyName;
    private String gid;
    private String houseNum;
    /**
     * Numeric fields are boxed Integer, so an absent value stays null. Unboxing one into an int
     * would throw NullPointerException, so check for null first.
     */
    private Integer isDefault;
    private String logo;
    private String logoIco;
    private Integer operationModel;
    private String remark;
    private String streetName;
    private Integer type;
    private String concat;
    private String cellId;
    private String feeTypeName;
    private String cityName;
    private String provinceName;
    private String cityCode;
    private String provinceCode;
    private String streetCode;
    private Integer status;
    /**
     * rateValue is a Double here, while the row type in CellListBean keeps its rateValue as a
     * String such as 0.5%. Moving a value between the two needs the percent sign handled.
     */
    private Double rateValue;
    /**
     * wantAmount is text even though the sample above shows a bare number, so arithmetic needs a
     * parse first.
     */
    private String wantAmount;

    /**
     * Primitive flags that stay false until setAdd or setSelect is called. They are not among the
     * sample keys above.
     */
    private boolean isAdd;
    private boolean isSelect;
    /**
     * Boxed but initialised to false, so getLetter returns false rather than null unless
     * setLetter(null) is called.
     */
    private Boolean isLetter = false;   //首字母

    /**
     * Set only through setSortLetters and has no default, so code sorting by it must handle null.
     */
    private String sortLetters;  //首字母


    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoIco() {
        return logoIco;
    }

    public void setLogoIco(String logoIco) {
        this.logoIco = logoIco;
    }

    public Integer getOperationModel() {
        return operationModel;
    }

    public void setOperationModel(Integer operationModel) {
        this.operationModel = operationModel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getConcat() {
        return concat;
    }

    public void setConcat(String concat) {
        this.concat = concat;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getFeeTypeName() {
        return feeTypeName;
    }

    public void setFeeTypeName(String feeTypeName) {
        this.feeTypeName = feeTypeName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getRateValue() {
        return rateValue;
    }

    public void setRateValue(Double rateValue) {
        this.rateValue = rateValue;
    }

    public String getWantAmount() {
        return wantAmount;
    }

    public void setWantAmount(String wantAmount) {
        this.wantAmount = wantAmount;
    }

    /**
     * The boolean accessors are named after the property, not the field: isAdd/setAdd and
     * isSelect/setSelect read and write the fields isAdd and isSelect.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Named getLetter/setLetter, so anything that goes by accessor names sees this property as
     * letter, not isLetter. It returns the boxed Boolean as stored.
     */
    public Boolean getLetter() {
        return isLetter;
    }

    public void setLetter(Boolean letter) {
        isLetter = letter;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
