// Stand-in for com.uc.weex.InvokeObject (UC's Weex page SDK): an object the SDK calls by numeric id.
package com.uc.weex;

/**
 * Answers calls made by numeric id.
 */
public interface InvokeObject {
    Object invoke(int id, Object... args);
}
