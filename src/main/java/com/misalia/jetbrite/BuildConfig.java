package com.misalia.jetbrite;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.misalia.jetbrite";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1902;

  public static final String VERSION_NAME = "8.1.1902";

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

  public static final boolean IS_HERMES_ENABLED = true;

  public static final boolean REACT_NATIVE_UNSTABLE_USE_RUNTIME_SCHEDULER_ALWAYS = true;
}
