/*
 * Passes each value through unchanged after handing it to onValue, a hook that is empty by
 * default.
 */
package com.meldavel.okhttp;

import io.reactivex.functions.Function;

public class TapFunction<T> implements Function<T, T> {
    @Override
    public final T apply(T t) throws Exception {
        onValue(t);
        return t;
    }

    public void onValue(T data) {
    }
}
