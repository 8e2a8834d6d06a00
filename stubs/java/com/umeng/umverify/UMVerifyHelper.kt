// Stand-in for the Umeng one-key login SDK (com.umeng.umverify.UMVerifyHelper), which is not
// served. One-key login asks the mobile carrier's gateway for the phone number, a sign-in service
// that can't be had here, so this helper reports itself unavailable (checkEnvAvailable is false,
// with UNAVAILABLE_CODE/UNAVAILABLE_MESSAGE) and the app's own fallback, SMS login, runs. It keeps
// the page configuration and click listener it is given, as the callers set them.
package com.umeng.umverify

import android.content.Context
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.view.UMAuthUIConfig

class UMVerifyHelper private constructor() {

    /** The page configuration set by [setAuthUIConfig], if any. */
    var authUIConfig: UMAuthUIConfig? = null
        private set

    /** The click listener set by [setUIClickListener], if any. */
    var uiClickListener: UMAuthUIControlClickListener? = null
        private set

    /**
     * Sets how the one-key login page looks.
     */
    fun setAuthUIConfig(config: UMAuthUIConfig?) {
        authUIConfig = config
    }

    /**
     * Sets the listener for clicks on the login page's controls.
     */
    fun setUIClickListener(listener: UMAuthUIControlClickListener?) {
        uiClickListener = listener
    }

    /**
     * Whether one-key login can run on this device. The carrier gateway is not available here, so
     * it never can: always false, for the reason [UNAVAILABLE_CODE] / [UNAVAILABLE_MESSAGE].
     */
    fun checkEnvAvailable(): Boolean = false

    companion object {
        /** The code one-key login's unavailability is reported with. */
        const val UNAVAILABLE_CODE = -1

        /** Why one-key login is unavailable. */
        const val UNAVAILABLE_MESSAGE = "one-key login service is not available in this build"

        @Volatile
        private var instance: UMVerifyHelper? = null

        /**
         * The one helper of this process.
         */
        @JvmStatic
        fun getInstance(context: Context): UMVerifyHelper =
            instance ?: synchronized(this) {
                instance ?: UMVerifyHelper().also { instance = it }
            }
    }
}
