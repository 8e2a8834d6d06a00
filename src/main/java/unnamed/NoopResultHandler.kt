/*
 * Registers a splash ad loader that reports a load at once with no ad.
 */
package unnamed

@ServiceImpl(
    SplashAdLoader::class
)
class NoopResultHandler : SplashAdLoader {

    override fun loadSplashAd(createInfo: SplashAdCreateInfo, callback: SplashAdListener) {
        callback.onSplashAdLoaded(null, null, false)
    }
}
