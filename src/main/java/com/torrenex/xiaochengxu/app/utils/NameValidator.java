/*
 * Checks a personal name against a length limit and a pattern of CJK characters joined by middle
 * dots.
 */
package com.torrenex.xiaochengxu.app.utils;

import java.util.regex.Pattern;

public class NameValidator {

    /**
     * A real name: 2 to 15 Chinese characters, with a middle dot allowed between parts.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean isValidName(String name) {
        // Null gives false. The length counts the dots too, so "李·明" is 3 characters and passes,
        // while "李·" fails the pattern because every dot must be followed by characters.
        return name != null && name.length() >= 2 && name.length() <= 15 && NAME.matcher(name).matches();
    }
}
