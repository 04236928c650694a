/*
 * Decodes backslash-u escapes with four hex digits into the characters they give, copying every
 * other part of the string unchanged.
 */
package com.torrenex.library.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符集
 */
public class CharsetUtils {

    /**
     * 将 \\uXXXX 形式的Unicode转义解码为字符
     */
    public static String decodeUnicode(String str) {
        // Exactly four hex digits are needed, so a shorter escape such as a backslash, u and two
        // digits is copied as plain text.
        Pattern p = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher m = p.matcher(str);
        int start = 0;
        int start2 = 0;
        StringBuffer sb = new StringBuffer();

        while (m.find(start2)) {
            start = m.start();
            if (start > start2) {
                String tempStr = str.substring(start2, start);
                sb.append(tempStr);
            }
            String charStr = "";
            charStr = m.group(1);

            // 对应的16进制数16位，即一个UTF-16单元；代理对的两半在sb中相接，空白字符保留。
            int codeUnit = Integer.valueOf(charStr, 16);
            String tempString = String.valueOf((char) codeUnit);
            sb.append(tempString);
            start2 = m.end();
        }
        // Copies whatever follows the last escape.
        int tmpLen = str.length();
        if (tmpLen > start2) {
            String tempStr = str.substring(start2, tmpLen);
            sb.append(tempStr);
        }
        return sb.toString();

    }
}
