/*
 * Lets subclasses override transform instead of apply; if it is not overridden, every value maps
 * to null.
 */
package com.meldavel.okhttp;

import io.reactivex.functions.Function;

public class MapFunction<T, R> implements Function<T, R> {

    @Override
    public final R apply(T t) throws Exception {
        return transform(t);
    }

    public R transform(T t) {
        return null;
    }
}
