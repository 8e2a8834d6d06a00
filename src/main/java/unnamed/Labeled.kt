package unnamed

interface Labeled {
  /**
   * May return null, so callers must handle a missing label.
   */
  fun getLabel(): String?
}
