/*
 * Pairs a list of voucher ids with a sign string; both are stored and returned as given, and the
 * list is kept by reference.
 */
package com.privinex.integralusermanager.manager_agent.bean;

import java.util.List;

public class VoucherIdBean   {
    private String sign;
    private List<String> voucherIds;

    public String getSign() {
        return sign;
    }

    public List<String> getVoucherIds() {
        return voucherIds;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVoucherIds(List<String> voucherIds) {
        this.voucherIds = voucherIds;
    }
}
