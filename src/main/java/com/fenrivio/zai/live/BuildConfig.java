package com.fenrivio.zai.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrivio.zai.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 417;
  public static final String VERSION_NAME = "4.1.7";
  public static final boolean FLAG_G = true;
  public static final boolean FLAG_H = false;
  public static final long BUILD_TIME = 1551960199513L;
  public static final boolean FLAG_J = true;
}
