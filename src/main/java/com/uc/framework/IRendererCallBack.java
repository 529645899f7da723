/*
 * A package-private callback with a single hide request that takes no arguments.
 */
package com.uc.framework;

interface IRendererCallBack {
    void hide();
}
