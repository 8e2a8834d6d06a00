package unnamed

/**
 * Both dispatchers are set here, so changing one value changes every caller.
 */
object AppDispatchers {
  val mainDispatcher = Utf8Sizes
  val ioDispatcher = DeprecatedOkioFacade
}
