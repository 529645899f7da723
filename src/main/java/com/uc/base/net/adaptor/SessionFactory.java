package com.uc.base.net.adaptor;

import android.os.Looper;

import com.uc.base.net.IHttpEventListener;

/**
 * session factory to create a session
 */
public final class SessionFactory
{
	private static SessionFactory instance = null;
	
	/**
	 * Lazily created with no locking; the create methods are static and don't need it.
	 */
	public static SessionFactory getInstance()
	{
		if(instance == null)
		{
			instance = new SessionFactory();
		}
		return instance;
	}

	/**
	 * create a instance of Session.
	 */
	public static NetSession createSession()
	{
		// Each call gives a fresh session with redirects on, zero counts and no listener.
		return new DefaultSession();
	}
	
	/**
	 * create a instance of Session whose events go to the given listener.
	 * @param l
	 * @param looper
	 */
	public static NetSession createSessionWithListener(IHttpEventListener l, Looper looper)
	{
		return new DefaultSession(l, looper);
	}
}
