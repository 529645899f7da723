// Stand-in for the UC web engine's com.uc.webview.export.annotations.Jni (UC WebView SDK): marks
// members the engine's native side calls, so they are kept by name.
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member the native engine reaches by name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Jni {
}
