package unnamed

/**
 * Defines the annotation retention.
 */
public enum class AnnotationRetention {
  /**
   * Entries are declared from shortest to longest retention.
   */
  SOURCE,
  BINARY,
  RUNTIME
}
