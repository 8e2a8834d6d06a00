/*
 * Compile-time build constants: application id, build type, flags, a count limit, update channel,
 * key and version values.
 */
package unnamed;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.garsaren.glow.business.ad.api";

  public static final String BUILD_TYPE = "release";

  /**
   * DEBUG and IS_TEST are both false, in line with the release build type.
   */
  public static final boolean DEBUG = false;

  public static final int MAX_COUNT = 100;

  public static final String UPDATE_CHANNEL = "update_INNERAPP";

  public static final String APP_KEY = "86873b35";

  public static final boolean IS_TEST = false;

  public static final int VERSION_CODE = 20009;

  public static final String VERSION_NAME = "2.0.9";
}
