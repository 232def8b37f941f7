/*
 * Holds one row of list data (an order name, state, money and count as strings, plus display
 * flags, colours and a position) through plain getters and setters, with no validation and no
 * coupling between fields. Nested rows go in beanList, so one instance can also act as a group of
 * child rows. Only position (0) and isLetter (false) start with a set value; every other field
 * keeps its Java default until a setter runs.
 */
package com.privinex.integralusermanager.bean;

import java.util.List;

public class OrderBean {
    private boolean isSelect;
    private String name;//订单名称
    private String state;
    /**
     * money and num are kept as text, so no parsing or rounding happens here; any arithmetic on
     * them is up to the caller.
     */
    private String money;
    private String num;
    private String headImg;
    private int maxTotal;         //最大值
    /**
     * Child rows of the same type; setBeanList keeps the caller's list object itself, so later
     * changes to that list show through getBeanList.
     */
    private List<OrderBean> beanList;
    private boolean isShowSelect;
    private String orderNo;
    /**
     * textColor and bgColor are plain ints stored exactly as given; nothing here converts or looks
     * them up.
     */
    private int textColor;
    private int bgColor;
    /**
     * Starts at 0, so a bean whose position was never set reports 0 rather than an unset marker.
     */
    private int position = 0;
    private  String percentage ;
    /**
     * Boxed Boolean: it starts false, but setLetter(null) makes getLetter return null, which
     * throws if a caller unboxes it into a boolean.
     */
    private Boolean isLetter = false;
    private String phone;
    private String userName;     //创建人
    /**
     * state1 is independent of state; both are free text, and setting one never touches the other.
     */
    private String state1;   //状态
    private String type;
    private String value;
    private String sortLetters;

    public String getSortLetters() {
       return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
       this.sortLetters = sortLetters;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getState1() {
        return state1;
    }

    public void setState1(String state1) {
        this.state1 = state1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
       return value;
    }

    public void setValue(String value) {
       this.value = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getLetter() {
        return isLetter;
    }

    public void setLetter(Boolean letter) {
        isLetter = letter;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * isShowSelect and isSelect are separate flags, so showing a selection control does not mark
     * the row as selected.
     */
    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public List<OrderBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<OrderBean> beanList) {
        this.beanList = beanList;
    }

    public int getMaxTotal() {
        return maxTotal;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
