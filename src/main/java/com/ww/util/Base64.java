/*
 * Encodes a string's UTF-8 bytes with the JDK encoder, for example "ab" to "YWI="; a null string
 * throws.
 */
package com.ww.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码（标准字母表，带 '=' 补位，不换行），对字符串的 UTF-8 字节编码。
 */
public class Base64 {

    public static String encode(String str) {
        return java.util.Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
    }
}
