package unnamed

/**
 * Loads the splash ad into the container of [SplashAdCreateInfo] and reports to [SplashAdListener].
 */
interface SplashAdLoader {
    /**
     * Every outcome reaches [callback]: a load that fails or has nothing to show reports
     * onSplashAdLoaded with a null view and false.
     */
    fun loadSplashAd(createInfo: SplashAdCreateInfo, callback: SplashAdListener)
}
