/*
 * Contract for a business module that is started with StartParams and lets listeners register per
 * business type.
 */
package com.uc.business;

public interface IBusiness {

	public final class StartParams {
	}       

	public abstract boolean start(StartParams startParams);

	public abstract void registerBusinessListener(int businessType,
			IBusinessListener businessListener);

	public abstract void unregisterBusinessListener(int businessType,
			IBusinessListener businessListener);
}
