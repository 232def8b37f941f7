/*
 * Holds one region entry for a picker: name and code fields for the entry, an optional list of
 * child entries of the same type forming a tree, flags and counters for selection and display, and
 * a full address split into province, city, area and street codes and names. Through
 * IPickerViewData the picker shows only the name field. Every field is set and read through plain
 * accessors with no checks. The copy constructor carries over only the address fields.
 */
package com.privinex.integralusermanager.selectorpicker.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvincesData implements IPickerViewData {

    private String gid;
    private String name;
    private String parentId;
    private String isParent;
    private String areaCode;
    private String code;
    private String level;
    private String sortLetters;
    private boolean optional;

    private String isChoose;

    /**
     * Child entries of the same type, so entries can nest to any depth; stays null until
     * setChildList is called.
     */
    private List<ProvincesData> childList;

    /**
     * Boxed Boolean that starts as false, so getLetter returns false rather than null unless
     * setLetter(null) is called later.
     */
    private Boolean isLetter = false;

    /**
     * 默认false
     */
    private boolean isSelect;
    private int position;
    private boolean isShow;
    private int selectCount;
    private boolean vail;

    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaName;
    private String streetCode;
    private String streetName;

    public ProvincesData() {
    }

    /**
     * Copies only the eight province, city, area and street fields; name, code, gid, childList and
     * every flag and counter keep their defaults of null, false or 0. A null org throws
     * NullPointerException on the first read.
     */
    public ProvincesData(ProvincesData org) {
        this.provinceCode = org.provinceCode;
        this.provinceName = org.provinceName;
        this.cityCode = org.cityCode;
        this.cityName = org.cityName;
        this.areaCode = org.areaCode;
        this.areaName = org.areaName;
        this.streetCode = org.streetCode;
        this.streetName = org.streetName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Returns the stored list itself, so changes made through the result also change this entry's
     * children.
     */
    public List<ProvincesData> getChildList() {
        return childList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getGid() {
        return gid;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public String getIsParent() {
        return isParent;
    }

    /**
     * Can return null after setLetter(null), and unboxing that result to a primitive boolean would
     * then throw NullPointerException.
     */
    public Boolean getLetter() {
        return isLetter;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public int getPosition() {
        return position;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public boolean isOptional() {
        return optional;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isVail() {
        return vail;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Stores the given reference without copying, so later edits to the caller's list show through
     * getChildList.
     */
    public void setChildList(List<ProvincesData> childList) {
        this.childList = childList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    /**
     * Accepts null, unlike the other flag setters, which take primitives.
     */
    public void setLetter(Boolean letter) {
        isLetter = letter;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Writes the same field that isSelect reads. The field starts as false, as its own comment
     * notes.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setVail(boolean vail) {
        this.vail = vail;
    }
}
