/*
 * Wraps an RxJava Consumer so that accept runs it only when it is present and enabled. Any
 * exception it throws is printed and swallowed, never passed on to the caller.
 */
package com.meldavel.framework.binding.command;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

public class SafeConsumer<T> {
    private Consumer<T> consumer;
    private Callable<Boolean> enabledCondition;

    public SafeConsumer(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    private boolean isEnabled() {
        // A null condition counts as always enabled.
        if (enabledCondition == null) return true;
        return isEnabled();
    }

    public void accept(T t) {
        if (consumer != null && isEnabled()) {
            try {
                consumer.accept(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
