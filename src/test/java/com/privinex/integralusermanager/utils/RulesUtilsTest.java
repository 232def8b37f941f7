/*
 * Checks the small helper rules: each RoleTypeUtils check is true for exactly one of the four
 * values of the shared static AppValue.roleType; the email and decimal validators; masking of a
 * string's middle; the payment-code prefixes; and the GCJ-02 to WGS-84 conversion.
 */
package com.privinex.integralusermanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The small rules the jobs rest on: role checks, input validators, masking. */
@RunWith(RobolectricTestRunner.class)
public class RulesUtilsTest {

    /**
     * roleType is static and shared by every test in the process, so resetting it to USER keeps
     * the last role tried from leaking into later tests.
     */
    @After
    public void tearDown() {
        AppValue.roleType = "USER";
    }

    @Test
    public void roleTypeUtilsMatchesEachRoleOnly() {
        String[] roles = {"USER", "MERCHANT", "PROPERTY", "OPERATOR"};
        for (String role : roles) {
            AppValue.roleType = role;
            // The role is passed as the failure message, so a failing assertion names the role
            // that broke.
            assertEquals(role, role.equals("USER"), RoleTypeUtils.isUser());
            assertEquals(role, role.equals("MERCHANT"), RoleTypeUtils.isMerchant());
            assertEquals(role, role.equals("PROPERTY"), RoleTypeUtils.isProperty());
            assertEquals(role, role.equals("OPERATOR"), RoleTypeUtils.isOperator());
        }
    }

    @Test
    public void emailValidator() {
        assertTrue(EmailValidator.validate("zhang.san@example.com"));
        // A domain with no dot after the @ fails, and so does text with no @ at all.
        assertFalse(EmailValidator.validate("zhang.san@example"));
        assertFalse(EmailValidator.validate("邮箱"));
    }

    @Test
    public void doubleValidator() {
        assertTrue(DoubleValidator.isDouble("12"));
        assertTrue(DoubleValidator.isDouble("12.50"));
        // A whole number counts as a double; two decimal points or letters do not.
        assertFalse(DoubleValidator.isDouble("12.5.1"));
        assertFalse(DoubleValidator.isDouble("abc"));
    }

    @Test
    public void maskCenterString() {
        // With 3 kept at the front and 4 at the back, the 4 middle digits of 13812345678 are
        // starred; 张三 has nothing left between the kept 1+1 characters, so it comes back
        // unchanged.
        assertEquals("138****5678", TextUtils.maskCenterString("13812345678", 3, 4));
        assertEquals("张*丰", TextUtils.maskCenterString("张三丰", 1, 1));
        assertEquals("张三", TextUtils.maskCenterString("张三", 1, 1));
        assertEquals("某某**公司", TextUtils.maskCenterString("某某科技公司", 4));
        // The view package has its own TextUtils, and this checks that it masks the same way.
        assertEquals("138****5678", com.privinex.integralusermanager.view.TextUtils.maskCenterString("13812345678", 3, 4));
        // Only the digits are kept: V1.2.3 gives 123.
        assertEquals("123", TextUtils.getStringNum("V1.2.3"));
    }

    @Test
    public void paymentCodes() {
        // The codes differ only in their first two digits: 13 counts as WeChat and 28 as Alipay,
        // and each check rejects the other's code.
        assertTrue(QRCodeUtils.isWechatQRCode("134567890123456789"));
        assertFalse(QRCodeUtils.isWechatQRCode("284567890123456789"));
        assertTrue(QRCodeUtils.isAlipayQRCode("284567890123456789"));
        assertFalse(QRCodeUtils.isAlipayQRCode("134567890123456789"));
    }

    @Test
    public void gcj02ToWgs84KeepsKeysAndMovesLittle() {
        Map<String, Double> wgs = GCJ02ToWGS84Util.transform(116.404, 39.915);
        assertEquals(39.915, wgs.get("lat"), 0.01);
        assertEquals(116.404, wgs.get("lon"), 0.01);
        // The 0.01 tolerance alone would also pass an unchanged input, so this checks that the
        // longitude really moved.
        assertTrue(wgs.get("lon") != 116.404);
    }
}
