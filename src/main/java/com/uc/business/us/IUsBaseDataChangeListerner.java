/*
 * Callback for base data changes: an operation code, a type code and an untyped HashMap.
 */
package com.uc.business.us;

import java.util.HashMap;

public interface IUsBaseDataChangeListerner {
	void onBaseDataChange(int operation, int type, HashMap list);
}
