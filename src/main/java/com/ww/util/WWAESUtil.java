/*
 * Encrypts a string with AES in CBC mode, using a key and IV fixed in constants, and returns the
 * ciphertext as lowercase hex. Both specs are built once per instance; each encrypt call makes its
 * own Cipher, so calls share no cipher state.
 */
package com.ww.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * APP_AUTH 加密：AES/CBC/PKCS5Padding（AES-128）。
 * 密钥为 "YOUR_APP_ID" 的 UTF-8 字节右补 0 到 16 字节，IV 为 "YOUR_APP_AUTH_IV" 的 UTF-8 字节（正好 16 字节，
 * 与请求头 APP_AUTH_IV 相同）。encrypt 返回密文字节的小写十六进制文本，调用方再做 Base64。
 */
public class WWAESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "YOUR_APP_ID";
    private static final String IV = "YOUR_APP_AUTH_IV";

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public WWAESUtil() {
        // Arrays.copyOf pads shorter text with zero bytes and truncates longer text, so the key
        // and IV are always exactly 16 bytes.
        keySpec = new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 16), "AES");
        ivSpec = new IvParameterSpec(Arrays.copyOf(IV.getBytes(StandardCharsets.UTF_8), 16));
    }

    /**
     * Cipher errors surface as checked exceptions; a null content throws NullPointerException.
     */
    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        // Padding rounds up to the next 16-byte block: a 20-byte input gives 32 bytes (64 hex
        // chars), and a 16-byte input also gives 32.
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(encrypted.length * 2);
        for (byte b : encrypted) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
