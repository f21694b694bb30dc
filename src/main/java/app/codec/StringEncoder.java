package app.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes upload payloads as Base64 of their UTF-8 bytes.
 */
public class StringEncoder {

    public static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
