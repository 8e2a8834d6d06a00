package unnamed;

public final class StringUtils {

  /**
   * True for null as well as zero length; whitespace-only text counts as non-empty.
   */
  public static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

}
