/*
 * Routes runnables to threads. execute runs work on a one-thread pool through PriorityRunnable at
 * priority 10. post picks a handler by code (0 for the background thread, 3 for the normal thread,
 * 2 or any other code for main), creates that thread on first use, wraps the target, records the
 * wrapper in mRunnableCache under the target, and queues it.
 */
package com.uc.application.infoflow.model.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper
{
  /**
   * One worker thread, so tasks passed to execute run one at a time in submission order.
   */
  static ExecutorService mThreadPool = Executors.newFixedThreadPool(1);
  public static abstract class BaseRunnable implements Runnable
  {
  }

  static Handler sNormalHandler;

  static HandlerThread sNormalThread;
  static Handler sBackgroundHandler;
  static HandlerThread sBackgroundThread;
  static Handler mainHandler;
  static HashMap mRunnableCache = new HashMap();

  public static void execute(Runnable runnable)
  {
	  try {
	// After shutdown, tasks are dropped silently, and any exception from the executor is also
	// caught and dropped.
	if (!mThreadPool.isShutdown())
		mThreadPool.execute(new PriorityRunnable(10, runnable, null, null));
	  }catch (Exception e) {

	  }
  }

  public static void post(final int what, final Runnable target)
  {
    // 检查Main Handler, 如果没有初始化保证初始化
    if (mainHandler == null)
    {
      createMainThread();
    }

    Handler aimHandler;
    switch (what)
    {
	    case 0:
	    {
	      // Created on first use; createBackgroundThread checks again under its lock, so two
	      // racing first calls still start one thread.
	      if (sBackgroundHandler == null)
	      {
	        createBackgroundThread();
	      }
	      aimHandler = sBackgroundHandler;
	      break;
	    }
	    case 3:
	    {
	      if (sNormalHandler == null)
	      {
	        createNormalThread();
	      }
	      aimHandler = sNormalHandler;
	      break;
	    }
	    case 2:
	    {
	      aimHandler = mainHandler;
	      break;
	    }
	    default:
	    {
	      aimHandler = mainHandler;
	      break;
	    }
    }

    if (aimHandler != null)
    {
      //回调使用调用线程的Looper
      Looper local = Looper.myLooper();

      //调用线程没有Looper时，使用主线程的Looper
      if (local == null)
      {
        local = mainHandler.getLooper();
      }

      //为原始任务target封装一层
      Runnable realRunnabel = new TaskWithCallback(target, null, false, local);

      // With a null preCallback, MainThreadPoster.run only runs realRunnabel, so the wrapped
      // target runs on aimHandler's thread.
      Runnable processRunnabel = new MainThreadPoster(null, false, local, aimHandler, realRunnabel);

      synchronized (mRunnableCache)
      {
        // Keyed by the caller's target, so posting the same runnable again replaces its entry with
        // the newer wrapper and code.
        mRunnableCache.put(target, new RunnableEntry(processRunnabel, Integer.valueOf(what)));
      }

      // A zero delay still queues the task behind messages already waiting on that handler instead
      // of running it inline.
      aimHandler.postDelayed(processRunnabel, 0);
    }
  }

  private static synchronized void createBackgroundThread()
  {
    if (sBackgroundThread == null)
    {
      sBackgroundThread = new HandlerThread("BackgroundHandler", 10);
      // Must start before getLooper is called, because getLooper waits for the running thread to
      // prepare its Looper.
      sBackgroundThread.start();
      sBackgroundHandler = new Handler(sBackgroundThread.getLooper());
    }
  }

  private static synchronized void createNormalThread()
  {
    if (sNormalThread == null)
    {
      sNormalThread = new HandlerThread("sNormalHandler", 0);
      sNormalThread.start();
      sNormalHandler = new Handler(sNormalThread.getLooper());
    }
  }

  private static synchronized void createMainThread()
  {
    if (mainHandler == null)
    {
      mainHandler = new Handler(Looper.getMainLooper());
    }
  }

  /**
   * Pairs the posted wrapper with the handler code it was sent to.
   */
  private static final class RunnableEntry
  {
    private Integer mType;
    private Runnable mRunnable;

    public RunnableEntry(Runnable runnable, Integer type)
    {
      this.mRunnable = runnable;
      this.mType = type;
    }

  }

}
