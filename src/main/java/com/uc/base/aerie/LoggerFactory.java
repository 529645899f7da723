/*
 * Creates loggers that prefix each message with the given tag.
 */
package com.uc.base.aerie;

public final class LoggerFactory {

    public static com.uc.base.aerie.log.Logger newLogger(String tag) {
        return new PrefixedLogger(tag);
    }

}
