/*
 * Declares an empty final class with no fields or methods.
 */
package com.uc.application.infoflow.model.proxy;

public final class PlaceholderChannelRefProxy {
}
