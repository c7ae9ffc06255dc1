/*
 * Static helpers for packet and credential bytes: fixed-width integer conversions, hex and UTF-8
 * text, Base64, MD5 and SHA-256 digests, and AES/CBC encryption with Base64 output. Many public
 * methods are second names for a single implementation; for example, bytesToShort, toShort and
 * toShortAt all reach the three-argument bytesToShort, so a change there changes every alias.
 */
package com.meldavel.framework.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字节工具: number ↔ byte conversions for device and push packets (the boolean arguments say
 * little-endian, i.e. lowest byte first; the toBytes methods write little-endian), hex, text
 * encoding, Base64, digests and the AES cipher used for passwords.
 */
public class ByteUtils {

    /**
     * Shared by encrypt and decrypt so that both sides chain and pad the same way.
     */
    private static final String AES_MODE = "AES/CBC/PKCS5Padding";

    private ByteUtils() {
    }

    // ---- numbers ------------------------------------------------------------

    public static int toUnsignedInt(byte b) {
        // Masking drops the sign extension; for example, the byte 0xF0 gives 240 instead of -16.
        return b & 0xff;
    }

    public static byte[] shortToBytes(short value) {
        // Low byte first: 0x1234 gives {0x34, 0x12}. The shift is arithmetic, but only the kept
        // low byte matters.
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Byte i holds bits 8i to 8i+7, so the array is little-endian.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static short bytesToShort(byte[] data, int offset, boolean littleEndian) {
        int b0 = data[offset] & 0xff;
        int b1 = data[offset + 1] & 0xff;
        // Reads two bytes at offset: {0x34, 0x12} gives 0x1234 little-endian and 0x3412 otherwise.
        // The cast makes results above 0x7FFF negative, and data needs at least offset+2 bytes or
        // an ArrayIndexOutOfBoundsException is thrown.
        return (short) (littleEndian ? (b1 << 8) | b0 : (b0 << 8) | b1);
    }

    public static short bytesToShort(byte[] data, boolean littleEndian) {
        return bytesToShort(data, 0, littleEndian);
    }

    public static short toShort(byte[] data, boolean littleEndian) {
        return bytesToShort(data, 0, littleEndian);
    }

    public static short toShortAt(byte[] data, int offset, boolean littleEndian) {
        return bytesToShort(data, offset, littleEndian);
    }

    public static int bytesToInt(byte[] data, int offset, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = data[offset + i] & 0xff;
            // Little-endian puts byte i at shift 8i and big-endian at 8(3-i), so {1,0,0,0} gives 1
            // or 0x01000000. A most significant byte of 0x80 or more gives a negative int.
            value |= littleEndian ? b << (8 * i) : b << (8 * (3 - i));
        }
        return value;
    }

    public static int bytesToInt(byte[] data, boolean littleEndian) {
        return bytesToInt(data, 0, littleEndian);
    }

    public static int firstBytesToInt(byte[] data, boolean littleEndian) {
        return bytesToInt(data, 0, littleEndian);
    }

    public static int readInt(byte[] data, int offset, boolean littleEndian) {
        return bytesToInt(data, offset, littleEndian);
    }

    // ---- hex ----------------------------------------------------------------

    /** lower-case hex, e.g. {0x0a, 0xff} → "0aff" */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // %02x keeps the leading zero, so each byte takes exactly two characters.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] data) {
        return toHex(data);
    }

    public static String toHexString(byte[] data) {
        return toHexString(data, false);
    }

    /**
     * @param spaced put a space between bytes, e.g. "0A FF"
     */
    public static String toHexString(byte[] data, boolean spaced) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (spaced && i > 0) {
                sb.append(' ');
            }
            // Upper case here, unlike toHex's lower case.
            sb.append(String.format(Locale.US, "%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    // ---- text ---------------------------------------------------------------

    /** UTF-8 bytes of text */
    public static byte[] encode(String text) {
        // null gives an empty array instead of throwing.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String text) {
        return encode(text);
    }

    /** text of UTF-8 bytes */
    public static String decode(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] data) {
        return decode(data);
    }

    /** Base64 text to bytes (flags of android.util.Base64) */
    public static byte[] decode(String base64, int flags) {
        // Malformed input makes android.util.Base64 throw IllegalArgumentException, which is not
        // caught here.
        return Base64.decode(base64, flags);
    }

    // ---- digests ------------------------------------------------------------

    /** MD5 of data */
    public static byte[] hash(byte[] data) {
        try {
            // Every Java platform must support MD5, so the IllegalStateException branch is not
            // expected to run.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SHA-256 of the UTF-8 text, as lower-case hex */
    public static String digest(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // text must not be null; getBytes would throw NullPointerException.
        return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
    }

    /** MD5 of the UTF-8 text, as lower-case hex */
    public static String digestKey(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
    }

    // ---- AES ----------------------------------------------------------------

    /**
     * AES/CBC/PKCS5 of value with key and iv (UTF-8 text, 16 bytes each), as Base64 text;
     * null when it fails.
     */
    public static String encrypt(String key, String iv, String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            // The key and iv are used as their UTF-8 bytes, so a 16-character ASCII key gives
            // AES-128. A key of any length other than 16, 24 or 32 bytes, or an iv other than 16
            // bytes, makes init throw, and the method then returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encode(key), "AES"), new IvParameterSpec(encode(iv)));
            // NO_WRAP keeps the Base64 text on one line, matching the flag decrypt decodes with.
            return Base64.encodeToString(cipher.doFinal(encode(value)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverse of encrypt; null when value is not such a text.
     */
    public static String decrypt(String key, String iv, String value) {
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encode(key), "AES"), new IvParameterSpec(encode(iv)));
            // A wrong key or iv usually shows up as a padding failure in doFinal, and malformed
            // Base64 as an IllegalArgumentException; the catch turns both into null.
            return decode(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)));
        } catch (Exception e) {
            return null;
        }
    }
}
