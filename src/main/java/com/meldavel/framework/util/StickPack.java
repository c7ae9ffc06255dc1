package com.meldavel.framework.util;

import java.util.Arrays;

/**
 * 粘包处理: collects the bytes of a stream and cuts them into complete packets. The listener
 * tells where a packet starts, its whole length, and the fewest bytes needed to read that length.
 */
public class StickPack {

    public interface StickPackListener {
        /** whether a packet starts at beginIndex (endIndex: end of the data held) */
        boolean headJudge(byte[] buffer, int beginIndex, int endIndex);

        /** whole length of the packet that starts at beginIndex */
        int getLength(byte[] buffer, int beginIndex);

        /** bytes needed from a packet start before getLength can be read */
        int getMinLength();

        void onArrivesCompletePackage(byte[] buffer);
    }

    private final StickPackListener listener;
    private byte[] buffer = new byte[1024];
    private int size;

    public StickPack(StickPackListener listener) {
        this.listener = listener;
    }

    /** drops the bytes held so far */
    public synchronized void reset() {
        size = 0;
    }

    public synchronized void append(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return;
        }
        if (size + length > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + length));
        }
        System.arraycopy(data, offset, buffer, size, length);
        size += length;
        split();
    }

    private void split() {
        int start = 0;
        while (start < size) {
            if (!listener.headJudge(buffer, start, size)) {
                // not a packet start: skip the byte
                start++;
                continue;
            }
            if (size - start < Math.max(1, listener.getMinLength())) {
                break;
            }
            int length = listener.getLength(buffer, start);
            if (length < Math.max(1, listener.getMinLength())) {
                // a length no packet can have: the start was wrong
                start++;
                continue;
            }
            if (size - start < length) {
                break;
            }
            byte[] packet = Arrays.copyOfRange(buffer, start, start + length);
            start += length;
            listener.onArrivesCompletePackage(packet);
        }
        if (start > 0) {
            System.arraycopy(buffer, start, buffer, 0, size - start);
            size -= start;
        }
    }
}
