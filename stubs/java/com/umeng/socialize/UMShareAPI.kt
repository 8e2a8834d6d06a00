// Stand-in for the Umeng share SDK's API (com.umeng.socialize.UMShareAPI), which is not served.
// Only the members the app calls. Shares go through the system share sheet (see ShareAction),
// which reports no result, so activity results forwarded here are only written to
// android.util.Log under the tag "UMShareAPI".
package com.umeng.socialize

import android.content.Context
import android.content.Intent
import android.util.Log

class UMShareAPI private constructor() {

    /**
     * Takes an activity result that may belong to a share; logs it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("UMShareAPI", "activity result request=$requestCode result=$resultCode data=$data")
    }

    companion object {
        private val instance = UMShareAPI()

        /**
         * The share API of this process.
         */
        @JvmStatic
        fun get(context: Context?): UMShareAPI = instance
    }
}
