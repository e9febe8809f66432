package com.mironex.aos.darkedenglobal;

import app.strings.NativeStrings;

public final class BuildConfig {
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;

  static {
    NativeStrings.a(BuildConfig.class, 998);
  }
}
