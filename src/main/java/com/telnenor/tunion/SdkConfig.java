/*
 * Holds fixed build constants for the SDK: debug and trace switches (both off), application id,
 * build type, flavor, and version values.
 */
package com.telnenor.tunion;

public final class SdkConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnenor.tunion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uc";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.2.2";
  public static final String SDK_VERSION = "0.2.2";
  public static final boolean ENABLE_TRACE = false;
}
