package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garsaren.glow.business.web.api";
  public static final String BUILD_TYPE = "release";
  public static final String UPDATE_CHANNEL = "update_INNERAPP";
  public static final String APP_KEY = "86873b35";
  public static final String VERSION_NAME = "2.0.9";
  public static final int VERSION_CODE_NUM = 100;
  public static final boolean IS_RELEASE_FLAG = false;
  public static final int VERSION_CODE = 20009;
}
