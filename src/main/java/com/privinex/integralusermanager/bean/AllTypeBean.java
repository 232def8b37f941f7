/*
 * Describes one selectable item by code, name, an int type, an int login type, an int imageRe and
 * a selected flag, stored in plain fields with no logic.
 */
package com.privinex.integralusermanager.bean;

public class AllTypeBean {
    private String code;
    private String firstLetterl;
    private int imageRe;
    private boolean isSelect;
    private String name;
    private int type;
    private int loginType;
    /**
     * selectPosition is a boxed Integer, so null can stand for no position, whereas the primitive
     * int fields read 0 until set and cannot show absence.
     */
    private Integer selectPosition;

    public String getCode() {
        return code;
    }

    public int getImageRe() {
        return imageRe;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public Integer getSelectPosition() {
        return selectPosition;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageRe(int imageRe) {
        this.imageRe = imageRe;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectPosition(Integer selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setType(int type) {
        this.type = type;
    }
}
