/*
 * Converts strings to and from standard Base64 text, using java.util.Base64 on API 26 and above
 * and android.util.Base64 with NO_WRAP on older devices; a null charset means UTF-8.
 */
package com.zalvetec.akbridge.util;

import android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptUtil {
    private static final String Tag = "StringUtil";

    /**
     * 编码
     * */
    public static String Base64Encode(String input, Charset charset) {
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }

        // NO_WRAP keeps the older path's output on one line, like java.util's basic encoder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Base64.getEncoder().encodeToString(input.getBytes(charset))
                : android.util.Base64.encodeToString(input.getBytes(charset), android.util.Base64.NO_WRAP);
    }

    /**
     * 解码
     * */
    public static String Base64Decode(String input, Charset charset) {
        if (charset == null) {
            charset = StandardCharsets.UTF_8;
        }

        byte[] decoded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Base64.getDecoder().decode(input)
                : android.util.Base64.decode(input, android.util.Base64.NO_WRAP);

        // The charset must match the one used to encode, or multi-byte characters come out
        // garbled.
        return new String(decoded, charset);
    }
}
