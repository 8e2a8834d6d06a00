package unnamed;

public final class StringUtils {

  /**
   * True for null as well as zero length; whitespace-only text counts as non-empty.
   */
  public static boolean isEmpty(CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  /**
   * The opposite of {@link #isEmpty}: non-null with at least one character (whitespace counts).
   */
  public static boolean isNotEmpty(CharSequence cs) {
    return !isEmpty(cs);
  }

  /**
   * True when non-null and holding at least one non-whitespace character.
   */
  public static boolean isNotBlank(CharSequence cs) {
    if (cs == null) {
      return false;
    }
    for (int i = 0; i < cs.length(); i++) {
      if (!Character.isWhitespace(cs.charAt(i))) {
        return true;
      }
    }
    return false;
  }

}
