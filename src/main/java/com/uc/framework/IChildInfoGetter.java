/*
 * Looks up a child window controller by an integer id.
 */
package com.uc.framework;

import com.uc.framework.core.BaseWindowController;

public interface IChildInfoGetter {

    BaseWindowController findChildController(int id);
}
