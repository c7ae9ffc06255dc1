package com.meldavel.library.http.bean;

/**
 * 分页数据: a page of a list; first marks the first page (set by the caller after the request).
 */
public class HttpPagingResult<T> extends HttpResult<T> {

    private transient boolean first;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
