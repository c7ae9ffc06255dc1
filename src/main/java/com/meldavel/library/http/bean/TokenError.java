/*
 * Integer codes 70003 to 70008 for token and user states, as implicitly static final interface
 * constants.
 */
package com.meldavel.library.http.bean;

public interface TokenError {

    public int TOKEN_IS_ILLEGAL = 70003;

    public int TOKEN_IS_EXPIRED = 70004;

    public int TOKEN_IS_INVALID = 70005;

    public int USER_IS_NO_EXIST = 70006;

    public int USER_IS_DISABLE = 70007;

    public int USER_IS_AUTO_RENEWAL = 70008;
}
