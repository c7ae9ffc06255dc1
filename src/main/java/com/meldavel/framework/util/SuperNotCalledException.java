package com.meldavel.framework.util;

/**
 * A page overrode a lifecycle method without calling super.
 */
public class SuperNotCalledException extends RuntimeException {

    public SuperNotCalledException(String message) {
        super(message);
    }
}
