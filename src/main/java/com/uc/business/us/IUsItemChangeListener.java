/*
 * Callback that receives one ItemChangeEvent describing an item change.
 */
package com.uc.business.us;

import com.uc.business.model.ItemChangeEvent;

public interface IUsItemChangeListener {
	void onUsItemChange(ItemChangeEvent event);
}
