/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.uc.base.aerie;

public abstract class CrashReporter {
}
