package unnamed

/**
 * The splash ad loader registered first: requests the ad through [SplashAdManager].
 */
@ServiceImpl(SplashAdLoader::class)
class PrimaryResultHandler : SplashAdLoader {
    override fun loadSplashAd(createInfo: SplashAdCreateInfo, callback: SplashAdListener) {
        SplashAdManager.requestSplashAd(createInfo, callback)
    }
}
