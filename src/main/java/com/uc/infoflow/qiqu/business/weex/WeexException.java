/*
 * Unchecked exception that carries only a detail message string.
 */
package com.uc.infoflow.qiqu.business.weex;

public class WeexException extends RuntimeException {
    public WeexException(String detail) {
        super(detail);
    }
}
