/*
 * Keeps the old object-style entry points, both forwarding to okio's String.utf8Size extension;
 * their ERROR deprecation stops new calls from compiling, while ReplaceWith offers the rewrite.
 */
package unnamed

import okio.utf8Size

@Deprecated(message = "changed in Okio 2.x")
object Utf8Sizes {

  @Deprecated(level = DeprecationLevel.ERROR,
      message = "moved to extension function",
      replaceWith = ReplaceWith("string.utf8Size()", "okio.utf8Size"))
  fun utf8Size(string: String): Long = string.utf8Size()

  @Deprecated(level = DeprecationLevel.ERROR,
      message = "moved to extension function",
      replaceWith = ReplaceWith("string.utf8Size(beginIndex, endIndex)", "okio.utf8Size"))
  fun utf8SizeRange(string: String, beginIndex: Int, endIndex: Int): Long =
      string.utf8Size(beginIndex, endIndex)
}
