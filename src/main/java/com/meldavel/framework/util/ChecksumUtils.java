package com.meldavel.framework.util;

/**
 * 校验和: device packets carry the byte sum in 16 bits, high byte first (compute); push packets
 * carry the whole sum (sum).
 */
public class ChecksumUtils {

    private ChecksumUtils() {
    }

    public static byte[] compute(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += data[i] & 0xff;
        }
        return new byte[]{(byte) (sum >> 8), (byte) sum};
    }

    /**
     * 校验和 of push packets: the plain sum of the bytes.
     */
    public static long sum(byte[] data, int offset, int length) {
        long sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum += data[i] & 0xff;
        }
        return sum;
    }
}
