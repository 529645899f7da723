/*
 * Receives the list produced by a user role lookup.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

public interface IInfoFlowUserRoleCallback {
    void onGetUserRole(List list);
}
