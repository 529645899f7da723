package com.uc.base.aerie;

import java.io.IOException;

/**
 * 带有描述消息的 IOException, 在 {@link ExceptionFactory} 中会映射为对应的 ModuleException 类型.
 */
public class ModuleExistsException extends IOException {

    /**
     * ExceptionFactory.toModuleException maps this class to type 11.
     */
    public ModuleExistsException(String name) {
        super(name);
    }
}
