/*
 * Produces MD5 digests of strings as lowercase hex text, either once with a chosen charset or
 * repeated over the previous hex output.
 */
package com.calleto.androidcssrdp.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * MD5加密模板类
 */
public class MD5Util {

    /**
     * @param origin:需要加密的字符串
     * @param charsetname:编码格式
     */
    public static String encode(String origin, String charsetname) {
        String resultString = new String(origin);
        MessageDigest messageDigest;
        /**
         * 参数：获取加密工具 getInstance 参数：加密算法 MD5代表加密算法
         */
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        if (charsetname == null || "".equals(charsetname))

            resultString = Hex.encodeHexString(
                    //加密工具加密字节数组
                    messageDigest.digest(resultString.getBytes()));
        //(Hex.encodeHexString 把字节数组转换为16进制字符串)
        else {
            try {

                resultString = Hex.encodeHexString(messageDigest
                        .digest(resultString.getBytes(charsetname)));
            } catch (UnsupportedEncodingException e) {

                throw new RuntimeException(e);
            }
        }
        return resultString;
    }

    // 至少加密一次，共加密timers次
    public static String getMD5ofStr(String origin, int timers) {
        String resultString = MD5Util.encode(origin, "utf-8");
        for (int i = 0; i < timers - 1; i++) {
            resultString = MD5Util.encode(resultString, "utf-8");
        }
        return resultString;
    }
}
