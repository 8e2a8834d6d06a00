// Stand-in for the Pangle (CSJ) ad SDK's configuration (com.bytedance.sdk.openadsdk.TTAdConfig),
// which is not served. Only the builder members the app calls; the values are kept as given.
package com.bytedance.sdk.openadsdk

class TTAdConfig private constructor(builder: Builder) {

    /** The app's id with the ad network. */
    val appId: String? = builder.appId
    /** The app's name. */
    val appName: String? = builder.appName
    /** Whether videos play in a TextureView. */
    val useTextureView: Boolean = builder.useTextureView
    /** Theme of the ad landing page's title bar. */
    val titleBarTheme: Int = builder.titleBarTheme
    /** Whether download notifications are shown. */
    val allowShowNotify: Boolean = builder.allowShowNotify
    /** Whether the SDK logs in debug mode. */
    val debug: Boolean = builder.debug
    /** Network types on which downloads start at once. */
    val directDownloadNetworkTypes: List<Int> = builder.directDownloadNetworkTypes
    /** Whether several processes use the SDK. */
    val supportMultiProcess: Boolean = builder.supportMultiProcess
    /** What the app lets the SDK read. */
    val customController: TTCustomController? = builder.customController

    /**
     * Collects the settings; every setter returns the builder.
     */
    class Builder {
        internal var appId: String? = null
        internal var appName: String? = null
        internal var useTextureView = false
        internal var titleBarTheme = 0
        internal var allowShowNotify = false
        internal var debug = false
        internal var directDownloadNetworkTypes: List<Int> = emptyList()
        internal var supportMultiProcess = false
        internal var customController: TTCustomController? = null

        fun appId(id: String?) = apply { appId = id }
        fun useTextureView(use: Boolean) = apply { useTextureView = use }
        fun appName(name: String?) = apply { appName = name }
        fun titleBarTheme(theme: Int) = apply { titleBarTheme = theme }
        fun allowShowNotify(allow: Boolean) = apply { allowShowNotify = allow }
        fun debug(enabled: Boolean) = apply { debug = enabled }
        fun directDownloadNetworkType(vararg types: Int) = apply { directDownloadNetworkTypes = types.toList() }
        fun supportMultiProcess(support: Boolean) = apply { supportMultiProcess = support }
        fun customController(controller: TTCustomController?) = apply { customController = controller }

        /** The configuration with the values set so far. */
        fun build(): TTAdConfig = TTAdConfig(this)
    }
}
