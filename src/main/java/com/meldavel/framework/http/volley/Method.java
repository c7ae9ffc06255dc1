/*
 * Integer codes for HTTP methods, with -1 named for a combined GET-or-POST mode.
 */
package com.meldavel.framework.http.volley;

public interface Method {
    
    int DEPRECATED_GET_OR_POST = -1;
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;
    int HEAD = 4;
    int OPTIONS = 5;
    int TRACE = 6;
    int PATCH = 7;
}
