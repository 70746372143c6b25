package com.obsalia.cardgames;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.obsalia.cardgames";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "20.1.0.27";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 201027;
}
