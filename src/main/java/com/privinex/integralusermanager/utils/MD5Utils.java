/*
 * Turns a string into its MD5 digest written as a 32-character lowercase hex string, encoding the
 * text with the platform default charset and returning an empty string when MD5 is unavailable.
 */
package com.privinex.integralusermanager.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMD5(String content) {
        // 获取MessageDigest
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //调用messageDigest的digest方法来计算摘要，参数是字节数组
            byte[] bytes = messageDigest.digest(content.getBytes());
            StringBuilder md5code = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF makes the byte unsigned before conversion, so byte 0x0A
                // becomes "a" and is then padded to "0a", giving two hex digits per byte for all
                // 16 bytes.
                String tmp = Integer.toHexString(0xFF & bytes[i]);
                //只有一位十六进制数时，需要前面补0
                if (tmp.length() == 1){
                    md5code.append('0');
                }
                md5code.append(tmp);
            }
            return String.valueOf(md5code);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
