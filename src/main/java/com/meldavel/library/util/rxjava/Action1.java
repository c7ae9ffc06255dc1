/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.meldavel.library.util.rxjava;

public interface Action1<T> {
    void apply(T type);
}
