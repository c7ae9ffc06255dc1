package com.meldavel.library.view.command;

/**
 * No-argument supplier; BindingCommand uses a Boolean one as its execute guard.
 */
public interface BindingFunction<T> {
  /**
   * Runs a function.
   */
  T call();
}
