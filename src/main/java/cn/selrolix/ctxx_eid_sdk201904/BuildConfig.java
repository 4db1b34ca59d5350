package cn.selrolix.ctxx_eid_sdk201904;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "cn.selrolix.ctxx_eid_sdk201904";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  @Deprecated
  public static final String APPLICATION_ID = "cn.selrolix.ctxx_eid_sdk201904";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
