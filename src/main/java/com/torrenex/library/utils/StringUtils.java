package com.torrenex.library.utils;
public class StringUtils { public static boolean isPhone(String s) { return s != null && s.matches("1\\d{10}"); } }
