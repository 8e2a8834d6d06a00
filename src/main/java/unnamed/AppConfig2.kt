/*
 * Holds compile-time string constants for the file provider authority, app IDs, app secret and
 * signing key.
 */
package unnamed

internal interface AppConfig2 {
    companion object {
        /**
         * Being const, each value is inlined at every use site.
         */
        const val FILE_PROVIDER_AUTHORITY: String = "com.garsaren.glow.fileprovider"
        const val WECHAT_APP_ID: String = "YOUR_WECHAT_APP_ID"
        const val WECHAT_APP_SECRET: String = "YOUR_WECHAT_APP_SECRET"
        const val QQ_APP_ID: String = "YOUR_QQ_APP_ID"
        const val SIGN_KEY: String = "YOUR_SIGN_KEY"
    }
}
