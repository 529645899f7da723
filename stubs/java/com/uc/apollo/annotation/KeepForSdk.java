// Stand-in for the UC video engine's com.uc.apollo.annotation.KeepForSdk (Apollo player SDK):
// marks classes the engine reaches by name.
package com.uc.apollo.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class the engine loads by name, so it keeps its name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface KeepForSdk {
}
