/*
 * Resolves reflective handles to hidden Android framework classes, fields and methods and stores
 * them in public static fields of the nested holder classes, where other code such as
 * HookInstrumentation reads them. installHooks chooses class and member names by API level and
 * must run before any holder is read. Holders it skips for the current level stay null. Only the
 * LexFile and ActivityManagerNative.gDefault lookups are guarded; any other lookup failure
 * propagates out of installHooks and leaves the holders filled so far in place.
 */
package com.uc.base.aerie;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import com.uc.base.aerie.Reflect.ClassHandle;
import com.uc.base.aerie.Reflect.FieldHandle;
import com.uc.base.aerie.Reflect.MethodHandle;
import com.uc.base.aerie.Reflect.Scope;
import com.uc.base.aerie.Reflect.ReflectErrors.ReflectNotFoundException;
import com.uc.base.aerie.log.Logger;

import java.util.Map;

public final class HookTargets {
	private static final Logger logger = LoggerFactory.newLogger("HackedVariables");

	/**
	 * Returns true only after every unguarded lookup has succeeded; it never returns false,
	 * because failure is reported by exception.
	 */
	public static boolean installHooks(Scope scope) throws ReflectNotFoundException {

		// LexFile is resolved with a null scope, and its failure is ignored, so LexFileRefs.clazz
		// may stay null.
		try {
			LexFileRefs.clazz = Reflect.forName("dalvik.system.LexFile", null);
		}
		catch (Throwable ig) {
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// android.util.Singleton is resolved only on API 14 and later, as is its mInstance
			// field below, so on earlier levels both stay null.
			SingletonRefs.clazz = Reflect.forName("android.util.Singleton", scope);
		}
		ActivityThreadRefs.clazz = Reflect.forName("android.app.ActivityThread", scope);
		// This lookup passes Reflect.handler as its scope instead of the scope given to
		// installHooks.
		ActivityManagerNativeRefs.clazz = Reflect.forName("android.app.ActivityManagerNative", Reflect.handler);
		ServiceManagerRefs.clazz = Reflect.forName("android.os.ServiceManager", scope);
		// LoadedApk is used from API 10; earlier levels use ActivityThread$PackageInfo. The
		// LoadedApkRefs fields are then resolved by the same names on whichever class was chosen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			LoadedApkRefs.clazz = Reflect.forName("android.app.LoadedApk", scope);
		}
		else {
			LoadedApkRefs.clazz = Reflect.forName("android.app.ActivityThread$PackageInfo", scope);
		}
		ContextImplRefs.clazz = Reflect.forName("android.app.ContextImpl", scope);
		ContextThemeWrapperRefs.clazz = Reflect.forClass(ContextThemeWrapper.class, scope);
		ContextWrapperRefs.clazz = Reflect.forClass(ContextWrapper.class, scope);
		AssetManagerRefs.clazz = Reflect.forClass(AssetManager.class, scope);

		ActivityThreadRefs.sPackageManagerField = ActivityThreadRefs.clazz.getStaticField("sPackageManager")
				.expectTypeNamed("android.content.pm.IPackageManager");
		try {
			// A missing gDefault is tolerated with a warning, so
			// ActivityManagerNativeRefs.gDefaultField may be null and readers must check it.
			ActivityManagerNativeRefs.gDefaultField = ActivityManagerNativeRefs.clazz.getStaticField("gDefault");
		}
		catch (Throwable ignore) {
			logger.w("find ActivityManagerNative.gDefault failed! Are you android O?");
		}
		ServiceManagerRefs.sCacheField = ServiceManagerRefs.clazz.getStaticField("sCache").requireType(Map.class);
		ServiceManagerRefs.sServiceManagerField = ServiceManagerRefs.clazz.getStaticField("sServiceManager");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SingletonRefs.instanceField = SingletonRefs.clazz.getField("mInstance");
		}
		// These are instance fields, so reading them needs an ActivityThread object, such as the
		// one currentActivityThreadMethod returns.
		ActivityThreadRefs.mHField = ActivityThreadRefs.clazz.getField("mH").requireType(Handler.class);
		ActivityThreadRefs.mPackagesField = ActivityThreadRefs.clazz.getField("mPackages").expectType(Map.class);
		ActivityThreadRefs.mInstrumentationField = ActivityThreadRefs.clazz.getField("mInstrumentation").requireType(
				Instrumentation.class);
		ActivityThreadRefs.mAllApplicationsField = ActivityThreadRefs.clazz.getField("mAllApplications");
		ActivityThreadRefs.mActivitiesField = ActivityThreadRefs.clazz.getField("mActivities").expectType(Map.class);
		ActivityThreadRefs.mServicesField = ActivityThreadRefs.clazz.getField("mServices").expectType(Map.class);

		LoadedApkRefs.appDirField = LoadedApkRefs.clazz.getField("mAppDir").requireType(String.class);
		LoadedApkRefs.dataDirField = LoadedApkRefs.clazz.getField("mDataDir").requireType(String.class);
		LoadedApkRefs.resourcesField = LoadedApkRefs.clazz.getField("mResources").requireType(Resources.class);
		LoadedApkRefs.classLoaderField = LoadedApkRefs.clazz.getField("mClassLoader").expectType(ClassLoader.class);
		LoadedApkRefs.packageNameField = LoadedApkRefs.clazz.getField("mPackageName").requireType(String.class);
		LoadedApkRefs.applicationInfoField = LoadedApkRefs.clazz.getField("mApplicationInfo").requireType(
				ApplicationInfo.class);
		LoadedApkRefs.baseClassLoaderField = LoadedApkRefs.clazz.getField("mBaseClassLoader").expectType(
				ClassLoader.class);

		ContextImplRefs.themeField = ContextImplRefs.clazz.getField("mTheme").requireType(Resources.Theme.class);
		ContextImplRefs.resourcesField = ContextImplRefs.clazz.getField("mResources").requireType(Resources.class);

		ContextWrapperRefs.baseField = ContextWrapperRefs.clazz.getField("mBase").requireType(Context.class);

		ContextThemeWrapperRefs.themeField = ContextThemeWrapperRefs.clazz.getField("mTheme").requireType(
				Resources.Theme.class);
		// mBase of ContextThemeWrapper is resolved only below API 21, and mResources only from API
		// 17. HookInstrumentation checks both handles for null before writing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ContextThemeWrapperRefs.baseField = ContextThemeWrapperRefs.clazz.getField("mBase").requireType(
					Context.class);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ContextThemeWrapperRefs.resourcesField = ContextThemeWrapperRefs.clazz.getField("mResources").requireType(
					Resources.class);
		}

		AssetManagerRefs.addAssetPathMethod = AssetManagerRefs.clazz.getMethod("addAssetPath", String.class);
		ActivityThreadRefs.currentActivityThreadMethod = ActivityThreadRefs.clazz.getStaticMethod(
				"currentActivityThread");
		ServiceManagerRefs.getIServiceManagerMethod = ServiceManagerRefs.clazz.getStaticMethod("getIServiceManager");

		// getPackageInfoNoCheck takes a CompatibilityInfo second argument from API 11, so that
		// class is looked up first to build the signature. Earlier levels take only an
		// ApplicationInfo. Callers must pass the argument count that matches the device level.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClassHandle compatInfoClass = Reflect.forName("android.content.res.CompatibilityInfo", scope);
			ActivityThreadRefs.getPackageInfoNoCheckMethod = ActivityThreadRefs.clazz.getMethod(
					"getPackageInfoNoCheck", ApplicationInfo.class, compatInfoClass.clazz);
		}
		else {
			ActivityThreadRefs.getPackageInfoNoCheckMethod = ActivityThreadRefs.clazz.getMethod(
					"getPackageInfoNoCheck", ApplicationInfo.class);
		}

		ReceiverDataRefs.clazz = Reflect.forName("android.app.ActivityThread$ReceiverData", scope);
		CreateServiceDataRefs.clazz = Reflect.forName("android.app.ActivityThread$CreateServiceData", scope);
		ReceiverDataRefs.infoField = ReceiverDataRefs.clazz.getField("info").requireType(ActivityInfo.class);
		ReceiverDataRefs.intentField = ReceiverDataRefs.clazz.getField("intent").requireType(Intent.class);
		CreateServiceDataRefs.infoField = CreateServiceDataRefs.clazz.getField("info").requireType(ServiceInfo.class);
		String activityRecordClassName;
		// On API 8 and below the per-activity record class is ActivityThread$ActivityRecord; later
		// levels use ActivityClientRecord. The same field names are then resolved on it.
		if (Build.VERSION.SDK_INT <= 8) {
			activityRecordClassName = "android.app.ActivityThread$ActivityRecord";
		} else {
			activityRecordClassName = "android.app.ActivityThread$ActivityClientRecord";
		}
		ActivityRecordRefs.clazz = Reflect.forName(activityRecordClassName, scope);
		ActivityRecordRefs.activityInfoField = ActivityRecordRefs.clazz.getField("activityInfo").requireType(
				ActivityInfo.class);
		ActivityRecordRefs.activityField = ActivityRecordRefs.clazz.getField("activity").requireType(Activity.class);
		ActivityRecordRefs.packageInfoField = ActivityRecordRefs.clazz.getField("packageInfo");
		ActivityRecordRefs.intentField = ActivityRecordRefs.clazz.getField("intent").requireType(Intent.class);

		// The three compatInfo fields are resolved only from API 14, so on earlier levels they
		// stay null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ReceiverDataRefs.compatInfoField = ReceiverDataRefs.clazz.getField("compatInfo");
			CreateServiceDataRefs.compatInfoField = CreateServiceDataRefs.clazz.getField("compatInfo");
			ActivityRecordRefs.compatInfoField = ActivityRecordRefs.clazz.getField("compatInfo");
		}

		return true;
	}

	/**
	 * clazz is null when the LexFile lookup failed.
	 */
	public static final class LexFileRefs {
		public static ClassHandle clazz;
	}

	/**
	 * Both members stay null below API 14.
	 */
	public static final class SingletonRefs {
		public static ClassHandle clazz;

		public static FieldHandle instanceField;
	}

	public static final class ActivityManagerNativeRefs {
		public static ClassHandle clazz;

		public static FieldHandle gDefaultField;
	}

	/**
	 * Handles to ActivityThread: two static members, sPackageManager and currentActivityThread,
	 * and instance fields that need a thread object. getPackageInfoNoCheckMethod's parameter list
	 * depends on the API level.
	 */
	public static final class ActivityThreadRefs {
		public static ClassHandle clazz;

		public static FieldHandle sPackageManagerField;

		public static FieldHandle mHField;

		public static FieldHandle mPackagesField;

		public static FieldHandle mInstrumentationField;

		public static FieldHandle mAllApplicationsField;

		public static FieldHandle mActivitiesField;

		public static FieldHandle mServicesField;

		public static MethodHandle currentActivityThreadMethod;

		public static MethodHandle getPackageInfoNoCheckMethod;
	}

	public static final class ContextImplRefs {
		public static ClassHandle clazz;

		public static FieldHandle themeField;

		public static FieldHandle resourcesField;
	}

	/**
	 * clazz is LoadedApk or ActivityThread$PackageInfo depending on the API level, and every field
	 * handle belongs to that class.
	 */
	public static final class LoadedApkRefs {
		public static ClassHandle clazz;

		public static FieldHandle applicationInfoField;

		public static FieldHandle packageNameField;

		public static FieldHandle appDirField;

		public static FieldHandle dataDirField;

		public static FieldHandle baseClassLoaderField;

		public static FieldHandle classLoaderField;

		public static FieldHandle resourcesField;
	}

	public static final class AssetManagerRefs {
		public static ClassHandle clazz;

		public static MethodHandle addAssetPathMethod;
	}

	public static final class ServiceManagerRefs {
		public static ClassHandle clazz;

		public static FieldHandle sCacheField;

		public static FieldHandle sServiceManagerField;

		public static MethodHandle getIServiceManagerMethod;
	}

	public static final class ContextWrapperRefs {
		public static ClassHandle clazz;

		public static FieldHandle baseField;
	}

	/**
	 * themeField is always resolved; baseField only below API 21 and resourcesField only from API
	 * 17, otherwise null.
	 */
	public static final class ContextThemeWrapperRefs {
		public static ClassHandle clazz;

		public static FieldHandle baseField;

		public static FieldHandle themeField;

		public static FieldHandle resourcesField;
	}

	/**
	 * compatInfoField is null below API 14; infoField and intentField are always resolved.
	 */
	public static final class ReceiverDataRefs {
		public static ClassHandle clazz;

		public static FieldHandle infoField;

		public static FieldHandle compatInfoField;

		public static FieldHandle intentField;
	}

	/**
	 * compatInfoField is null below API 14.
	 */
	public static final class CreateServiceDataRefs {
		public static ClassHandle clazz;

		public static FieldHandle infoField;

		public static FieldHandle compatInfoField;
	}

	/**
	 * clazz is ActivityRecord or ActivityClientRecord by API level. compatInfoField is set only
	 * from API 14.
	 */
	public static final class ActivityRecordRefs {
		public static ClassHandle clazz;

		public static FieldHandle activityInfoField;

		public static FieldHandle compatInfoField;

		public static FieldHandle activityField;

		public static FieldHandle packageInfoField;

		public static FieldHandle intentField;
	}
}
