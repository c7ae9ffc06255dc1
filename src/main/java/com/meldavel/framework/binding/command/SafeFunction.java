/*
 * Wraps an RxJava Function so that apply returns its result only when the function is present and
 * enabled. apply returns null when the function is null, when it is disabled, or when it throws;
 * in the last case the exception is printed first.
 */
package com.meldavel.framework.binding.command;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public class SafeFunction<T, R> {
    private Function<T, R> function;
    private Callable<Boolean> enabledCondition;

    public SafeFunction(Function<T, R> function) {
        this.function = function;
    }

    private boolean isEnabled() {
        if (enabledCondition == null) return true;
        try {
            return enabledCondition.call().booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public R apply(T t) {
        if (function != null && isEnabled()) {
            try {
                return function.apply(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
