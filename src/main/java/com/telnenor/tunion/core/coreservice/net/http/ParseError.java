package com.telnenor.tunion.core.coreservice.net.http;

/** The answer came but could not be read. */
public class ParseError extends Requirement {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
