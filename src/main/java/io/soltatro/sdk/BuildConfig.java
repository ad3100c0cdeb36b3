package io.soltatro.sdk;

@SuppressWarnings("all")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.soltatro.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7;
  public static final java.lang.String VERSION_NAME = "1.4.4";
  public static final int VERSION_MAJOR = 1;
  public static final int VERSION_MINOR = 4;
  public static final int VERSION_PATCH = 4;
}
