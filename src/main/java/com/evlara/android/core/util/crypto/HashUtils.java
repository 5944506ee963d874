package com.evlara.android.core.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
