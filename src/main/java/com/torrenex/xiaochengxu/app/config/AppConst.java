/*
 * Two parallel lists for an occupation picker: index 1 of occupation1, 教育, pairs with
 * occupation2.get(1), which holds 教师 and 学生. Arrays.asList lists are fixed size, so add or remove
 * throws.
 */
package com.torrenex.xiaochengxu.app.config;

import java.util.Arrays;
import java.util.List;

/**
 * 常量：职业选项。occupation2.get(i) holds the jobs listed under occupation1.get(i).
 */
public class AppConst {

    public static List<String> occupation1 = Arrays.asList("IT/互联网", "教育", "服务业", "其他");

    public static List<List<String>> occupation2 = Arrays.asList(
            Arrays.asList("程序员", "产品经理", "设计师"),
            Arrays.asList("教师", "学生"),
            Arrays.asList("销售", "客服", "厨师"),
            Arrays.asList("自由职业", "其他"));
}
