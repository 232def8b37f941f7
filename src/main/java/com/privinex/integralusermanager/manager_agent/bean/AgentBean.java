/*
 * Read-only profile record with a contact, phone, email, QQ and Weixin, a business licence image,
 * and an address split into province, city, area and street. There are no setters, so the fields
 * are filled by reflection.
 */
package com.privinex.integralusermanager.manager_agent.bean;

public class AgentBean {
    private String address;
    private String area;
    /**
     * Each place level has a name field and a matching code field, such as area and areaCode here,
     * and the two are read separately.
     */
    private String areaCode;
    private String bizLicenceImg;
    private String city;
    private String cityCode;
    private String contact;
    private String email;
    private String id;
    private String phone;
    private String province;
    private String provinceCode;
    private String qq;
    private String street;
    private String streetCode;
    private String weixin;

    public String getAddress() {
        return address;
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

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getQq() {
        return qq;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public String getWeixin() {
        return weixin;
    }
}
