/*
 * Lazily creates one shared provider under the class lock; getNetworkLib builds a NetworkLibImpl
 * when none is held, or the held one is not one, then returns it.
 */
package com.uc.base.net.adaptor;

/**
 * one static instance to provide networkLib for all.
 *  
 */
final class NetworkLibProvider
{
	private static NetworkLibProvider instance;

	private INetworkLib networkLib;

	private NetworkLibProvider()
	{

	}

	public static synchronized NetworkLibProvider getInstance()
	{
		if (instance == null)
		{
			instance = new NetworkLibProvider();
		}
		return instance;
	}

	public final INetworkLib getNetworkLib()
	{
		if (networkLib == null || !(networkLib instanceof com.uc.base.net.connection.NetworkLibImpl))
		{
			networkLib = new com.uc.base.net.connection.NetworkLibImpl();
		}
		return networkLib;
	}

}
