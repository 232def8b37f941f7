/*
 * Holds a status record under huifuId, with a list of InfoBean entries, a reason string and five
 * boolean flags. The flags are primitives, so any missing flag reads false. The nested classes are
 * Serializable, so an InfoBean can be passed in an Intent together with its QrCodeBean.
 */
package com.privinex.integralusermanager.manager_shop.bean;

import java.io.Serializable;
import java.util.List;

public class RabateBean {
    private String huifuId;
    private List<InfoBean> info;
    private String reason;
    /**
     * applay and applayStatus are separate flags, read through isApplay and isApplayStatus.
     * Renaming a field changes the key that a name-based mapper such as Gson reads, so keep the
     * spellings as they are.
     */
    private boolean applay;
    private boolean applayStatus;
    private boolean cmStatus;
    private boolean merStat;
    private boolean openStatus;

    public String getHuifuId() {
        return huifuId;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public String getReason() {
        return reason;
    }

    public boolean isApplay() {
        return applay;
    }

    public boolean isApplayStatus() {
        return applayStatus;
    }

    public boolean isCmStatus() {
        return cmStatus;
    }

    public boolean isMerStat() {
        return merStat;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }

    /**
     * cmAuthorizeStatus, cmType and status are Integer and read null when absent, and qrCode is a
     * nested object that can also be null.
     */
    public static class InfoBean implements Serializable {
        private Integer cmAuthorizeStatus;
        private Integer cmType;
        private String contractUrl;
        private String errorMsg;
        private QrCodeBean qrCode;
        private Integer status;

        public Integer getCmAuthorizeStatus() {
            return cmAuthorizeStatus;
        }

        public Integer getCmType() {
            return cmType;
        }

        public String getContractUrl() {
            return contractUrl;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public QrCodeBean getQrCode() {
            return qrCode;
        }

        public Integer getStatus() {
            return status;
        }
    }

    /**
     * md5Path and name are plain strings, and nothing here builds a path or address from them.
     */
    public static class QrCodeBean implements Serializable {
        private String md5Path;
        private String name;

        public String getMd5Path() {
            return md5Path;
        }

        public String getName() {
            return name;
        }
    }
}
