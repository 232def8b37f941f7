/*
 * Groups three contact records for one customer, agent, cell and supplier, each as a UserVOBean of
 * identity and contact strings. The outer class only holds the three references: any of them is
 * null until set, and each getter returns the same object its setter received, so edits made
 * through a returned UserVOBean change the one stored here.
 */
package com.privinex.integralusermanager.bean;

/**
 * 客户信息
 */
public class CustomerBean {

    private UserVOBean agentUserVO;
    private UserVOBean cellUserVO;
    private UserVOBean supplierUserVO;

    public UserVOBean getAgentUserVO() {
        return agentUserVO;
    }

    public UserVOBean getCellUserVO() {
        return cellUserVO;
    }

    public UserVOBean getSupplierUserVO() {
        return supplierUserVO;
    }

    /**
     * Stores the reference as given; passing null clears the agent record, and the same holds for
     * the cell and supplier setters.
     */
    public void setAgentUserVO(UserVOBean agentUserVO) {
        this.agentUserVO = agentUserVO;
    }

    public void setCellUserVO(UserVOBean cellUserVO) {
        this.cellUserVO = cellUserVO;
    }

    public void setSupplierUserVO(UserVOBean supplierUserVO) {
        this.supplierUserVO = supplierUserVO;
    }

    /**
     * Declared static, so a UserVOBean can be built without any CustomerBean. All nine fields are
     * Strings that start null, including userId and phone, so no number parsing or format check
     * happens here.
     */
    public static class UserVOBean {

        private String cellName;
        private String companyName;
        private String headImg;
        private String nickName;
        private String phone;
        private String qq;
        private String userId;
        private String userName;
        private String wexin;

        public String getCellName() {
            return cellName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getWexin() {
            return wexin;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWexin(String wexin) {
            this.wexin = wexin;
        }
    }


}
