/*
 * Static string helpers: empty and phone-number checks, half-width and full-width conversion, URL
 * encoding, MD5 hex digests and reading one query parameter. Every method works on its arguments
 * alone and keeps no shared state.
 */
package com.torrenex.xiaochengxu.app.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 0x21..0x7e is printable ASCII without the space, and it maps one-to-one onto full-width
     * 0xff01..0xff5e.
     */
    final static char HALF_WIDTH_START = 0x21;
    final static char HALF_WIDTH_END = 0x7e;
    final static char FULL_WIDTH_START = 0xff01;
    final static char FULL_WIDTH_END = 0xff5e;
    /**
     * 0xff01 - 0x21 = 0xfee0. For example, 'A' (0x41) + 0xfee0 = 0xff21, the full-width 'Ａ'.
     */
    final static int WIDTH_OFFSET = FULL_WIDTH_START - HALF_WIDTH_START;
    /**
     * The space needs its own mapping because 0x3000 does not follow the offset rule.
     */
    final static char FULL_WIDTH_SPACE = 0x3000;
    final static char SPACE = 0x20;

    /**
     * Method is empty string boolean.
     *
     * @param s the string
     * @return the boolean
     */
    public static boolean isEmptyString(String s) {
        // Null, blank, and the literal text "null" in any case, ignoring surrounding whitespace,
        // all count as empty.
        return (null == s
                || "".equalsIgnoreCase(s.trim())
                || "null".equalsIgnoreCase(s.trim()));
    }

    /**
     * 判断是否是正确手机号
     */
    public static boolean isPhoneNumber(String phoneStr) {
        // Anchored at both ends, so the whole input must be 11 digits: a three-digit prefix
        // followed by eight more digits. A null input throws.
        String tel = "^((13[0-9])|(14[57])|(16[0-9])|(17[0-9])|(15([0-9]|[0-9]))|(18[0-9])|(19[0-9]))\\d{8}$";
        // The pattern is compiled again on every call. Because of the ^ and $ anchors, find() acts
        // as a full match: "13812345678" gives true, while "+8613812345678" gives false.
        Pattern p1 = Pattern.compile(tel);
        Matcher m = p1.matcher(phoneStr);
        return m.find();
    }

    /**
     * 半角字符转化成全角字符(身份证 转换成全角)
     */
    public static String toFullWidth(String src) {
        // Null is returned unchanged.
        if (src == null) {
            return src;
        }

        StringBuilder dest = new StringBuilder(src.length());
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The space is checked first because 0x20 lies below HALF_WIDTH_START and would
            // otherwise be copied unchanged.
            if (chars[i] == SPACE) {
                dest.append(FULL_WIDTH_SPACE);
            } else if (chars[i] >= HALF_WIDTH_START
                    && chars[i] <= HALF_WIDTH_END) {
                dest.append((char) (chars[i] + WIDTH_OFFSET));
            } else {
                dest.append(chars[i]);
            }
        }
        return dest.toString();
    }

    /**
     * 全角字符转化成半角字符
     */
    public static String toHalfWidth(String fullWidthStr) {
        if (fullWidthStr == null) {
            return fullWidthStr;
        }

        StringBuilder sb = new StringBuilder(fullWidthStr.length());
        char[] charArray = fullWidthStr.toCharArray();
        // Example: 'Ｂ' 0xff22 - 0xfee0 = 0x42 'B'. For ASCII-only text,
        // toHalfWidth(toFullWidth(s)) gives s back.
        for (int i = 0; i < fullWidthStr.length(); i++) {
            if (charArray[i] >= FULL_WIDTH_START && charArray[i] <= FULL_WIDTH_END) {
                sb.append((char) (charArray[i] - WIDTH_OFFSET));
            } else {
                // Characters outside both ranges, such as Chinese text, pass through unchanged.
                if (charArray[i] == FULL_WIDTH_SPACE) {
                    sb.append(SPACE);
                } else {
                    sb.append(charArray[i]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * URL编码
     */
    public static String urlEncode(String content) {
        // Null content throws from URLEncoder. A space becomes '+', so "a b&c" encodes to
        // "a+b%26c".
        String result = null;
        try {
            // UTF-8 support is required of every Java platform, so the null result is not expected
            // in practice.
            result = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URL解码
     */
    public static String urlDecode(String content) {
        // Null content throws from URLDecoder.
        String result = null;
        try {
            // '+' decodes to a space, and a malformed % sequence throws IllegalArgumentException.
            result = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * MD5加密
     */
    public static String md5(String content) {
        // Null or empty input returns "" instead of a hash.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = md.digest(content.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension, and single digits are padded. For
                // example, 0x0a becomes "0a", so the result is always 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取地址栏指定参数值
     */
    public static String getQueryParam(String url, String paramName) {
        // With no '?', index is -1 and the whole url is treated as the query.
        int index = url.indexOf("?");
        String queryStr = url.substring(index + 1);
        // Because the prefix test includes '=', the parameter "id" does not match "uid=5" or
        // "idx=1". Example: "page?a=1&b=2" with "b" gives "2", and a "#..." fragment stays
        // attached to the last value. A null url throws.
        String[] params = queryStr.split("&");
        for (String param : params) {
            if (param.startsWith(paramName + "=")) {
                // The value is returned still URL-encoded. A missing parameter gives "".
                return param.substring(paramName.length() + 1);
            }
        }
        return "";
    }
}
