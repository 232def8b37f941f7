/*
 * Trade entry with id, tradeId and name, plus a select flag. Only name and select have setters, so
 * only these two can change on an entry after it is loaded; select starts false.
 */
package com.privinex.integralusermanager.bean;

public class TradeBean {
    private String id;
    private String name;
    private String tradeId;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTradeId() {
        return tradeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
