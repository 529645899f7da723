// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the server environment.
package com.ali.auth.third.core.config;

/**
 * Which member server environment the SDK talks to.
 */
public enum Environment {
    ONLINE, PRE, TEST
}
