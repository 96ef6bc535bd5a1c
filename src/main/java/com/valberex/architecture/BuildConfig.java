package com.valberex.architecture;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.8.1-20190814-9566386";
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.valberex.coboc";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "coboc";
  public static final int VERSION_CODE = 133;
}
