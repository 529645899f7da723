/*
 * A single no-argument, no-result method; all the work happens in the implementation.
 */
package com.uc.framework.core;

/**
 * 使用IControllerRegister的实现类负责注册所有的Controller
 */
public interface IControllerRegister {
    void registerControllers();
}
