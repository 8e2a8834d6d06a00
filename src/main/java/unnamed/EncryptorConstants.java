/*
 * Holds fixed build metadata for the encryptor package: build type, ASAN variant, debug flag, and
 * version code and name.
 */
package unnamed;

public final class EncryptorConstants {
  public static final String PACKAGE_NAME = "com.bytedance.frameworks.encryptor";

  public static final String BUILD_TYPE = "release";

  public static final String ASAN_VARIANT = "noasan";

  public static final boolean IS_DEBUG = false;

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
