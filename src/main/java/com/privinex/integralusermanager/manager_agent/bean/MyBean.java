/*
 * Holds one entry made of a name, an Integer code and num, an int img and a hide flag, with plain
 * accessors.
 */
package com.privinex.integralusermanager.manager_agent.bean;

public class MyBean {
    private Integer code;
    /**
     * img and isHide are primitives, so they read 0 and false until set, while code and num read
     * null.
     */
    private int img;
    private boolean isHide;
    private String name;
    private Integer num;

    public Integer getCode() {
        return code;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Integer getNum() {
        return num;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
