package com.uc.base.aerie;

/**
 * A service filter that LdapFilter cannot parse.
 */
public class InvalidSyntaxException extends RuntimeException {
    public InvalidSyntaxException(String message) {
        super(message);
    }
}
