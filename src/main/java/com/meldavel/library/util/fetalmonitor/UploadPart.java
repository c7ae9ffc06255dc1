/*
 * Holds one named upload part: its bytes, file name and content type, which stays
 * application/octet-stream when the constructor gets null. getStream returns the stream field,
 * which no member of this class assigns, so it is null.
 */
package com.meldavel.library.util.fetalmonitor;

import java.io.InputStream;

public class UploadPart {
    private String name;
    private byte[] data;

    private String contentType = "application/octet-stream";
    private String fileName;
    private InputStream stream;

    public UploadPart(String name, byte[] data, String filename, String contentType) {
        this.name = name;
        this.data = data;
        this.fileName = filename;
        if (contentType != null) this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }
}
