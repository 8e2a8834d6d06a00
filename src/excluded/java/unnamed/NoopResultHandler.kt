package unnamed

@ServiceImpl(
    SplashAdHandler::class
)
/**
 * Completes every request at once with null, null and false.
 */
class NoopResultHandler : SplashAdHandler {

    override fun handle(info: SplashAdCreateInfo, result: SplashAdResult) {
        result.onResult(null, null, false)
    }
}
