/*
 * Static helpers for the monitor's packets: turning the "yyyy-MM-dd HH:mm:ss" base time into epoch
 * milliseconds, computing the outgoing checksum and converting 32-bit values to and from four
 * bytes.
 */
package com.meldavel.monitor.device.bloodpressuremonitor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包 数据转换
 */
public class PacketUtils {
    public static long parseDateTime(String timeStr){
        // Parsed in the default time zone; a bad string raises IllegalArgumentException carrying
        // the ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid time string: " + timeStr, e);
        }
        return date.getTime();
    }
    /**
     * 计算校验
     */
    public static byte computeChecksum(byte[] data){
        byte checksum = 0;
        for(int i = 1, length = data.length; i < length; i++){
            // Starts at index 1 to skip the start marker and adds negative bytes as their absolute
            // value, so 0xFE (-2) adds 2; the sum wraps as a byte.
            checksum += data[i] < 0 ? (byte)Math.abs(data[i]) : data[i];
        }
        return checksum;
    }
    /**
     * 从指定偏移取出4个字节转为int
     * @param isReversal true为高位在前，false为低位在前
     */
    public static int readInt(byte[] data, int offset, boolean isReversal) {
        // Reads exactly four bytes at offset; an offset closer than four bytes to the array end
        // throws IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, 4);
        buffer.order(isReversal ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN );
        return buffer.getInt();
    }
    /**
     * 转换成字节数组，低位在前
     */
    public static byte[] intToBytes(int num){
        byte[] b=new byte[4];
        for( int i = 3; i >= 0; i--) {
            // Byte i gets bits 8i and up, so b[0] is lowest; 0x12345678 becomes 78 56 34 12.
            b[i] = (byte) (num >> (8 * i));
        }
        return b;
    }
}
