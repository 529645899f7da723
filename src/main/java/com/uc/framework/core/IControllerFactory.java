/*
 * Builds the controller for an id, given the shared ControllerContext; ControllerManager caches
 * the results.
 */
package com.uc.framework.core;

public interface IControllerFactory {
    BaseController createControllerByID(
            ControllerContext controllerContext, int id);
}
