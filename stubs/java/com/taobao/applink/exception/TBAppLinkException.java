// Stand-in for the Taobao AppLink SDK (com.taobao.applink): the error of a link jump.
package com.taobao.applink.exception;

/**
 * A link could not be opened in Taobao.
 */
public class TBAppLinkException extends RuntimeException {
    public TBAppLinkException(String message) {
        super(message);
    }
}
