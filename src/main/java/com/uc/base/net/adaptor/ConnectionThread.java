package com.uc.base.net.adaptor;

import android.os.SystemClock;

/**
 * Worker thread: takes sessions from the feeder, runs each on a pooled connection and sums its
 * busy time.
 */
final class ConnectionThread extends Thread
{
	private int mId; //Connection thread id
	long idleStartTime; // start of the current measured period, used to sum busy time of this thread
	BaseSessionAdaptor connection;
	private SessionQueue.ConnectionManager connectionManager; //Connection Manager to get or recycle connection
	private SessionFeeder sessionFeeder; //used to get session to do.
	private volatile boolean running = true; //if so, run endless. Will stop if false.
	long busyTime; //ms, not including idle time
	private boolean waiting; //if I am waiting for sessionFeeder
	
	ConnectionThread(int id,
			SessionQueue.ConnectionManager connectionManager,
			SessionFeeder sessionFeeder)
	{
		setName("http" + id);
		this.mId = id;
		this.connectionManager = connectionManager;
		this.sessionFeeder = sessionFeeder;
	}
	
	@Override
	public final void run()
	{
		// On Android's scale positive values are below the default priority of 0.
		android.os.Process.setThreadPriority(1);

		idleStartTime = 0;
		busyTime = 0;
		while (running)
		{
			// We're awake but don't have a connection. Get one and continue
			if (idleStartTime == -1)
			{
				// Timing stays off while idleStartTime is 0; setting it to -1 starts a new period
				// on the next pass.
				idleStartTime = SystemClock.currentThreadTimeMillis();
			}
			NetSession session = sessionFeeder.getSession();
			if (session == null)
				// can't get a session, so we should wait for it.
			{
				// Waits on the feeder's monitor until notified; an interrupt just polls again, and
				// the volatile running flag is rechecked.
				synchronized (sessionFeeder)
				{
					DebugLog.log("ConnectionThread: Waiting for work");
					waiting = true;
					try
					{
						// Asked again under the feeder's lock: a session queued since the first
						// ask notified before this thread waited, and would wait for the next one.
						session = sessionFeeder.getSession();
						if (session == null)
							sessionFeeder.wait();
					}
					catch (InterruptedException e)
					{
					}
					waiting = false;
					// Restarts the period after waking, so time spent waiting isn't added to
					// busyTime.
					if (idleStartTime != 0)
					{
						idleStartTime = SystemClock.currentThreadTimeMillis();
					}
					if (session == null)
						continue;
				}
			}

			connection = connectionManager.getConnection(session.getRequest().getHttpHost());
			connection.execute(session);
			// A connection that can't be reused, or that the manager won't take back, is closed.
			if (!connection.isReusable() || !connectionManager.recycleConnection(connection))
				// recycle failed, so close it.
			{
				connection.closeConnection();
			}

			// Cleared so toString no longer shows a finished connection.
			connection = null;

			if (idleStartTime > 0)
			{
				long workStartTime = idleStartTime;
				// Thread CPU time, not wall time, is summed from the period start to now.
				idleStartTime = SystemClock.currentThreadTimeMillis();
				busyTime += idleStartTime - workStartTime;
			}
		}
	}
	
	@Override
	public final synchronized String toString()
	{
		String cstr  = (connection == null)? "":connection.toString();
		String wstr = (waiting == true)? "w" : "a";
		return "cid " + mId + " " + wstr+ " "+  cstr;
	}
}
