package com.uc.framework.resources;

/**
 * The stream reader (see StreamUtils) under the name the stat config code uses.
 */
public final class ResourceStreamUtil extends StreamUtils {
    private ResourceStreamUtil() {
    }
}
