/*
 * Carries one address record that mixes three groups of data: region details (label, value, id,
 * coordinates, and a code and name for each of province, city, area and street), keyword selection
 * details (keyword, score, level), and option state (province, city, area and street text,
 * selected count, two flags and data). The copy constructor carries over only the region group, so
 * a copy starts with null selection and option fields and false flags. Every accessor just reads
 * or writes its field with no checks.
 */
package com.privinex.integralusermanager.bean;

public class AddressBean {  // 地址类
    /***地区信息***/
    private String label;
    private String value;
    /**
     * id is a boxed Integer, so it can be null; unboxing a null id into an int throws
     * NullPointerException.
     */
    private Integer id;
    /*设置经纬度*/
    private Double lon;
    /**
     * lon and lat are boxed Doubles, so null means no coordinate was stored, which stays distinct
     * from a real 0.0.
     */
    private Double lat;
    //区国家代码
    private String areaCode;
    //区名称
    private String areaName;
    //省国家代码
    private String provinceCode;
    //省名称
    private String provinceName;
    //市国家代码
    private String cityCode;
    //市名称
    private String cityName;
    //街道国家代码
    private String streetCode;
    //街道名称
    private String streetName;


    /***地址选择类***/
    // 地址
    private String keyWord;
    // 分数
    private Integer score;
    // 层级
    private Integer level;
    /***以下为地址选项类***/
    // 省
    private String province;
    //市
    private String city;
    //区
    private String area;
    //街道 可空
    private String street;
    //选中的地址数目
    private Integer selectCount;
    //可选
    private boolean isOptional;
    //选中
    private boolean isSelect;
    /**
     * data is a boxed Boolean, unlike the primitive isOptional and isSelect flags, so it has three
     * states: null, true and false.
     */
    private Boolean data;

    /**
     * Leaves every reference field null and both primitive flags false.
     */
    public AddressBean(){
    }
    //复制地区信息（标签、编号、经纬度及各级代码和名称）
    public AddressBean(AddressBean region){
        // Reads region's fields directly, so passing null throws NullPointerException here. The
        // copied values are Strings and boxed numbers, which are immutable, so later setter calls
        // on region do not change this copy.
        this.label = region.label;
        this.value = region.value;
        this.id = region.id;
        this.lon = region.lon;
        this.lat = region.lat;
        this.areaCode = region.areaCode;
        this.areaName = region.areaName;
        this.provinceCode = region.provinceCode;
        this.provinceName = region.provinceName;
        this.cityCode = region.cityCode;
        this.cityName = region.cityName;
        this.streetCode = region.streetCode;
        this.streetName = region.streetName;
    }

    public String getArea() {
        return area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public Boolean getData() {
        return data;
    }

    public Integer getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getLabel() {
        return label;
    }

    public Double getLat() {
        return lat;
    }

    public Integer getLevel() {
        return level;
    }

    public Double getLon() {
        return lon;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Returns the stored count as given; it is not computed from isSelect or any other field, so
     * the two can disagree.
     */
    public Integer getSelectCount() {
        return selectCount;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getValue() {
        return value;
    }

    public boolean isOptional() {
        return isOptional;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    /**
     * The field keeps its is prefix but the setter drops it, so isOptional() and setOptional()
     * pair up as the JavaBeans property optional; setSelect does the same for isSelect.
     */
    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectCount(Integer selectCount) {
        this.selectCount = selectCount;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
