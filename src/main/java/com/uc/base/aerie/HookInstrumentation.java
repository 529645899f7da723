/*
 * Wraps a base Instrumentation and forwards activity and application creation to it. Before an
 * activity of the host application's package is created, it swaps in a shared Resources object: it
 * writes that object into the activity's mResources, clears its cached mTheme, and replaces its
 * base context with a ResourcesContextWrapper that holds the same Resources. The wrappers are
 * tracked by weak reference, so updateResources can push a new Resources to those still alive. A
 * resource-related RuntimeException from onCreate finishes the activity the first time for its
 * class; a repeat rethrows it with a diagnostic message.
 */
package com.uc.base.aerie;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.uc.base.aerie.HookTargets.ContextThemeWrapperRefs;
import com.uc.base.aerie.HookTargets.ContextWrapperRefs;
import com.uc.base.aerie.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HookInstrumentation extends Instrumentation {
	private static final Logger logger = LoggerFactory.newLogger("InstrumentationWrapper");

	private Framework2 hostModule;

	private Application application;

	private Instrumentation base;

	/**
	 * Class names of activities already finished after a resource failure. Entries are never
	 * removed, so each class is finished this way at most once for the life of this object.
	 */
	private Set finishedActivities = new HashSet();

	/**
	 * WeakReferences to the wrappers installed into activities. References whose wrapper has been
	 * collected stay in the set and are skipped by updateResources.
	 */
	private Set delegateResources = new HashSet();

	/**
	 * Null until updateResources is first called. While it is null, callActivityOnCreate does no
	 * swapping.
	 */
	private Resources resources;

	public HookInstrumentation(Framework2 hostModule, Application application,
							   Instrumentation base) {
		this.hostModule = hostModule;
		this.application = application;
		this.base = base;
	}

	/**
	 * The field is set first so that activities created later also get the new object. Existing
	 * activities are reached only through their live wrappers; their own mResources fields are not
	 * rewritten here.
	 */
	public final void updateResources(Resources resources) {
		this.resources = resources;
		Iterator i = delegateResources.iterator();
		ResourcesContextWrapper rw = null;
		while (i.hasNext()) {
			rw = (ResourcesContextWrapper) ((WeakReference) i.next()).get();
			if (rw != null) {
				rw.setResources(this.resources);
			}
		}
	}

	@Override
	public final Activity newActivity(ClassLoader cl, String className, Intent intent)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Creation is delegated unchanged to the base instance; this class changes only onCreate
		// and onSaveInstanceState.
		return base.newActivity(cl, className, intent);
	}

	@Override
	public final Activity newActivity(Class clazz, Context context, IBinder token,
									  Application application, Intent intent, ActivityInfo activityInfo, CharSequence title,
									  Activity activityWhich, String id, Object instance) throws IllegalAccessException,
			InstantiationException {
		return base.newActivity(clazz, context, token, application, intent, activityInfo, title,
				activityWhich, id, instance);

	}

	@Override
	public final Application newApplication(ClassLoader cl, String className, Context context)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		return base.newApplication(cl, className, context);
	}

	@Override
	public final void callActivityOnCreate(Activity activity, Bundle icicle) {
		Framework2 hostModule = this.hostModule;
		// Activities from other packages skip the swap and go straight to the base call.
		if (resources != null && TextUtils.equals(activity.getPackageName(), application.getPackageName())) {
			// A handle is null when HookTargets did not resolve it for this API level; for
			// example, mResources exists only on API 17 and later. Each write is independent: a
			// failure is logged and the following steps still run.
			if (ContextThemeWrapperRefs.resourcesField != null && ContextThemeWrapperRefs.resourcesField.field != null) {
				try {
					ContextThemeWrapperRefs.resourcesField.set(activity, this.resources);
					if (hostModule.debugFlags.debugAndroidHack) {
						logger.e("Set activity's mResources success!");
					}
				}
				catch (Throwable e) {
					logger.e("Set activity's mResources failed!", e);
				}
			}

			if (ContextThemeWrapperRefs.themeField != null && ContextThemeWrapperRefs.themeField.field != null) {
				try {
					// Clearing mTheme makes ContextThemeWrapper build a new theme from the swapped
					// resources the next time one is asked for.
					ContextThemeWrapperRefs.themeField.set(activity, null);
					if (hostModule.debugFlags.debugAndroidHack) {
						logger.e("Clear activity's mTheme success!");
					}
				}
				catch (Throwable e) {
					logger.e("Clear activity's mTheme failed!", e);
				}
			}

			{
				// A fresh wrapper is built per activity around the activity's current base
				// context.
				ResourcesContextWrapper rw = new ResourcesContextWrapper(activity.getBaseContext(),
						this.resources);
				this.delegateResources.add(new WeakReference(rw));

				// Both mBase fields are written. The ContextThemeWrapper one is resolved only
				// below API 21, so on later levels only the ContextWrapper field changes.
				if (ContextThemeWrapperRefs.baseField != null && ContextThemeWrapperRefs.baseField.field != null) {
					try {
						ContextThemeWrapperRefs.baseField.set(activity, rw);
						if (hostModule.debugFlags.debugAndroidHack) {
							logger.e("Hook activity ContextThemeWrapper.mBase success!");
						}
					}
					catch (Throwable e) {
						logger.e("Hook activity ContextThemeWrapper.mBase failed!", e);
					}
				}

				if (ContextWrapperRefs.baseField != null && ContextWrapperRefs.baseField.field != null) {
					try {
						ContextWrapperRefs.baseField.set(activity, rw);
						if (hostModule.debugFlags.debugAndroidHack) {
							logger.e("Hook activity ContextWrapper.mBase success!");
						}
					}
					catch (Throwable e) {
						logger.e("Hook activity ContextWrapper.mBase failed!", e);
					}
				}
			}
		}
		try {
			// The swap happens before this call so that inflation in onCreate already sees the
			// shared resources.
			base.callActivityOnCreate(activity, icicle);
		}
		catch (RuntimeException e) {
			// Matching is done on toString(), which holds the exception class and message only,
			// not the cause chain. For example, "android.view.InflateException: Binary XML file
			// line #3: Error inflating class ..." is handled, while any text that contains
			// OutOfMemoryError is rethrown even if it also mentions inflation.
			String msg = e.toString();
			// only resource-related failures (never out-of-memory) are handled here
			if (!msg.contains("OutOfMemoryError") && (msg
					.contains("java.lang.ArrayIndexOutOfBoundsException") || msg
					.contains("Error inflating class") || msg.contains("android.content.res.Resources"))) {
				handleResourceNotFound(activity, e);
			}
			else {
				throw e;
			}
		}
	}

	// finishes the activity on its first resource failure, reports details on a repeat
	private void handleResourceNotFound(Activity activity, RuntimeException e) {
		// On the first failure for a class, the name is recorded and the activity finished. Errors
		// from finish() are swallowed and nothing is rethrown. A null activity goes to the else
		// branch and throws with only the base message.
		if (activity != null && !finishedActivities.contains(activity.getClass().getName())) {
			try {
				finishedActivities.add(activity.getClass().getName());
				activity.finish();
			}
			catch (Throwable tt) {
			}
		}
		else {
			StringBuilder builder = new StringBuilder();
			builder.append("Activity resource NotFound!");
			if (activity != null) {
				Framework2 hostModule = this.hostModule;
				String activityClassName = activity.getClass().getName();
				application.getPackageName();
				// Detailed lines are added only when a module is found for the class name and that
				// module reports it is not installed.
				HostedModule module = hostModule.findModule(activityClassName);

				if (module != null && !module.isInstalled()) {
					builder.append(activity.getClass().getName()).append("\n");

					Resources delegateResources = this.resources;
					Resources activityResources = activity.getResources();

					List delegateAssetPaths = new ArrayList();
					if (delegateResources != null) {
						delegateAssetPaths.addAll(AndroidHack.getAssetPaths(delegateResources.getAssets()));
					}
					List activityAssetPaths = new ArrayList();
					if (activityResources != null) {
						activityAssetPaths.addAll(AndroidHack.getAssetPaths(activityResources.getAssets()));
					}

					String filename = module.getModuleFileName();
					// Reports whether the module file is among the asset paths of the activity's
					// resources and of the shared resources, and whether the file exists on disk.
					if (!activityAssetPaths.contains(filename)) {
						builder.append("Activity Resources path not contains: " + filename).append("\n");
					}
					if (!delegateAssetPaths.contains(filename)) {
						builder.append("Delegate Resources path not contains: " + filename).append("\n");
					}
					if (!new File(filename).exists()) {
						builder.append("Module archive not exists!\n");
					}

					builder.append("(delegate-resources == activity-resources) = " +
							(delegateResources == activityResources)).append("\n");
					// Prints "null" when that Resources is absent; otherwise it prints each asset
					// path followed by ";".
					builder.append("delegate-resources: ")
							.append(delegateResources == null ? "null" : "");
					Iterator i = delegateAssetPaths.iterator();
					while (i.hasNext()) {
						builder.append(i.next()).append(";");
					}
					builder.append("\n");
					builder.append("activity-resources: ")
							.append(activityResources == null ? "null" : "");
					i = activityAssetPaths.iterator();
					while (i.hasNext()) {
						builder.append(i.next()).append(";");
					}
					builder.append("\n");
				}
			}
			// The original exception is kept as the cause of the rethrown one.
			RuntimeException e2 = new RuntimeException(builder.toString(), e);
			throw e2;
		}
	}

	@Override
	public final void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
		try {
			// A NullPointerException from the base is logged and swallowed, so the activity
			// continues with whatever state outState already holds.
			base.callActivityOnSaveInstanceState(activity, outState);
		}
		catch (NullPointerException e) {
			logger.w("Catch NullPointerException!", e);
		}
	}
}
