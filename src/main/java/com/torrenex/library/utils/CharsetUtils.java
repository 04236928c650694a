package com.torrenex.library.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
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
        Charset set = Charset.forName("UTF-16");
        // This matches a literal backslash, 'u' and exactly four hex digits. Text between matches
        // is copied unchanged.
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

            // 对应的16进制数16位，转化为2个字节。
            byte[] t = new byte[4];
            int a = Integer.valueOf(charStr, 16);
            t[0] = (byte)((a >> 8) & 0xff);
            t[1] = (byte)(a & 0xff);
            String tempString = set.decode(ByteBuffer.wrap(t)).toString();
            // The trailing zero bytes decode to a NUL that trim() drops. An escape for a character
            // at or below 0x20 also comes out empty.
            tempString = tempString.trim();
            sb.append(tempString);
            start2 = m.end();
        }
        int tmpLen = str.length();
        if (tmpLen > start2) {
            String tempStr = str.substring(start2, tmpLen);
            sb.append(tempStr);
        }
        return sb.toString();

    }
}
