package com.meldavel.library.view.command;

/**
 * One-argument callback; BindingCommand.execute passes its parameter to it.
 */
public interface BindingConsumer<T> {
  /**
   * Runs a consumer.
   */
  void call(T t);
}
