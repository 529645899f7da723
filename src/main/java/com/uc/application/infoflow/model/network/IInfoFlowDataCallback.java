/*
 * Declares no methods, so implementing it adds a type and no behavior.
 */
package com.uc.application.infoflow.model.network;

public interface IInfoFlowDataCallback {
}
