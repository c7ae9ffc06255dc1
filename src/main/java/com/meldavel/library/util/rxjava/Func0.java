/*
 * Function with no arguments that produces a value of type R.
 */
package com.meldavel.library.util.rxjava;

public interface Func0<R> {
    public R apply();
}
