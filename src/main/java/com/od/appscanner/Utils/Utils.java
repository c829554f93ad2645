/*
 * Formats the current local time as text and builds a hex SHA-256 checksum of a request's parts.
 */
package com.od.appscanner.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String getCurrentDate() {
        // Uses the device's time zone and a 24-hour clock; the fixed English locale keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * The request checksum: lower-case hex SHA-256 of method + datetime + body.
     */
    public static String generateHash(String method, String datetime, String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((method + datetime + body).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lower-case hex digits, so the 32-byte digest gives 64
                // characters; %02x keeps the leading zero, so 0x0a becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
