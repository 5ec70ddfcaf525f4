package com.quavaren.primemessage.sdk;

import java.nio.charset.StandardCharsets;

/**
 * This class encodes message content as hexadecimal text for the XML request.
 */
class PMHexEncoder {
    /**
     * Hexadecimal digits, indexed by their value.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Encode the UTF-8 bytes of a string, two hex digits per byte.
     *
     * @param text String to be encoded.
     * @return Hexadecimal representation of the string.
     */
    static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Encode binary data, two hex digits per byte.
     *
     * @param bytes Data to be encoded.
     * @return Hexadecimal representation of the data.
     */
    static String encode(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            buf.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0F]).append(HEX_DIGITS[bytes[i] & 0x0F]);
        }
        return buf.toString();
    }
}
