package unnamed

// Rejects only the first element equal to target; everything else passes.
private class FirstMatchFilter(private val found: kotlin.jvm.internal.Ref.BooleanRef, private val target: Any?) : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean = when {
    // The found flag persists across calls, so later matches pass.
    !found.element && p1 == target -> {
      found.element = true
      false
    }
    else -> true
  }
}
