/*
 * Holds one bank entry, a code and a name, along with the letter fields used for alphabetical
 * grouping and a selection flag.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class BankCodeBean {

    /**
     * bankCode : string
     * bankName : string
     */
    private String bankCode;
    private String bankName;
    private String firstLetter;

    //排列首字母
    private String sortLetters;
    /**
     * A boxed Boolean that starts false but can become null through setLetter(null).
     */
    private Boolean isLetter = false;

    //是否已经选中
    private boolean isSelect = false;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * The accessors for isLetter are named getLetter and setLetter, without the "is" prefix.
     */
    public Boolean getLetter() {
        return isLetter;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setLetter(Boolean letter) {
        isLetter = letter;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
