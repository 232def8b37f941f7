/*
 * Carries one income entry: an amount, an area, a nick name, several ids, two Integer codes and
 * three time strings, each with a plain getter and setter.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class IncomeBean {

    /**
     * The amount is a string, not a number, so summing or comparing entries needs parsing first,
     * and raw string order misleads: for example, "9" sorts after "10".
     */
    private String amount;
    private String area;
    /**
     * createTime, modifyTime and time are kept as raw strings, with no parsing and no ordering
     * check between them.
     */
    private String createTime;
    private String id;
    private String modifyTime;
    private String nickName;
    private String partnerId;
    private String relationId;
    /**
     * sourceType and type are Integer codes that stay null until set; unboxing a null one to int
     * throws NullPointerException.
     */
    private Integer sourceType;
    private String time;
    private Integer type;

    public String getAmount() {
        return this.amount;
    }

    public String getArea() {
        return this.area;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public String getTime() {
        return this.time;
    }

    public Integer getType() {
        return this.type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
