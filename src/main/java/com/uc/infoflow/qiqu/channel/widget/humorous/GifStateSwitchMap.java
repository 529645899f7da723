/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

final class GifStateSwitchMap {
}
