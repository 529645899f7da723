package com.uc.annotation;

/**
 * How outside code calls a member marked with {@link Invoker}.
 */
public enum InvokeType {
    Reflection,
    Native
}
