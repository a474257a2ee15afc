package com.torvevio.platform.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's AES-128 utility: Base64 text, the 16-byte key also serving as the CBC
 * initialisation vector; PKCS#7 padding (PKCS5Padding in the JDK for a 16-byte block).
 */
public final class Aes128Utils {

    public enum EncodeType { CBC }

    public enum Padding { PKCS_7_PADDING }

    private Aes128Utils() {
    }

    public static String decrypt(String text, String key, EncodeType encodeType, Padding padding) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), key), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(input);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException("AES处理失败：" + e.getMessage(), e);
        }
    }
}
