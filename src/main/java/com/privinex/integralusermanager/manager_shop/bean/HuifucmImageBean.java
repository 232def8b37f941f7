/*
 * Holds nine string paths for picture files, with a plain getter and setter for each and no other
 * logic. Most names parallel the Pic fields of HuiFuCmInfoBean, such as cardFrontPath and
 * cardFrontPic, but nothing in either class copies values between them, and settleCardFrontPath
 * has no Pic counterpart there.
 */
package com.privinex.integralusermanager.manager_shop.bean;

public class HuifucmImageBean {

    /**
     * Paths are stored as given: the class never checks that a file exists, and unset paths stay
     * null.
     */
    private String cardFrontPath;
    private String legalCertBackPath;
    private String legalCertFrontPath;

    private String licensePath;
    private String regAcctPath;

    /**
     * Separate from cardFrontPath; the two are independent fields, and setting one leaves the
     * other untouched.
     */
    private String settleCardFrontPath;
    private String storeCashierDeskPath;
    private String storeHeaderPath;

    private String storeIndoorPath;

    /**
     * Getters return the stored string or null, so a caller opening a file from it must handle
     * null first.
     */
    public String getCardFrontPath() {
        return this.cardFrontPath;
    }

    public String getLegalCertBackPath() {
        return this.legalCertBackPath;
    }

    public String getLegalCertFrontPath() {
        return this.legalCertFrontPath;
    }

    public String getLicensePath() {
        return this.licensePath;
    }

    public String getRegAcctPath() {
        return this.regAcctPath;
    }

    public String getSettleCardFrontPath() {
        return this.settleCardFrontPath;
    }

    public String getStoreCashierDeskPath() {
        return this.storeCashierDeskPath;
    }

    public String getStoreHeaderPath() {
        return this.storeHeaderPath;
    }

    public String getStoreIndoorPath() {
        return this.storeIndoorPath;
    }

    public void setCardFrontPath(String cardFrontPath) {
        this.cardFrontPath = cardFrontPath;
    }

    public void setLegalCertBackPath(String legalCertBackPath) {
        this.legalCertBackPath = legalCertBackPath;
    }

    public void setLegalCertFrontPath(String legalCertFrontPath) {
        this.legalCertFrontPath = legalCertFrontPath;
    }

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public void setRegAcctPath(String regAcctPath) {
        this.regAcctPath = regAcctPath;
    }

    public void setSettleCardFrontPath(String settleCardFrontPath) {
        this.settleCardFrontPath = settleCardFrontPath;
    }

    public void setStoreCashierDeskPath(String storeCashierDeskPath) {
        this.storeCashierDeskPath = storeCashierDeskPath;
    }

    public void setStoreHeaderPath(String storeHeaderPath) {
        this.storeHeaderPath = storeHeaderPath;
    }

    public void setStoreIndoorPath(String storeIndoorPath) {
        this.storeIndoorPath = storeIndoorPath;
    }
}
