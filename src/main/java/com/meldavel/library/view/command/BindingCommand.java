/*
 * Wraps a consumer that bound views invoke with a parameter; the call runs only when a consumer
 * exists and the predicate, if one is set, returns true.
 */
package com.meldavel.library.view.command;

/**
 * 描述 绑定执行类
 */

public class BindingCommand<T> {

    private BindingConsumer<T> consumer;
    private BindingFunction<Boolean> predicate;

    public BindingCommand(BindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    /**
     * 执行实现类
     */
    public void execute(T parameter) {
        if (consumer != null && canExecute()) {
            consumer.call(parameter);
        }
    }

    /**
     * 是否允许被调用
     */
    private boolean canExecute() {
        if (predicate == null) {
            return true;
        }
        return predicate.call();
    }
}
