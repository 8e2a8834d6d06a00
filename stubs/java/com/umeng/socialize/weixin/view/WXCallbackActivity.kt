// Stand-in for the Umeng share SDK's WeChat callback screen
// (com.umeng.socialize.weixin.view.WXCallbackActivity), which is not served. The app's
// WXEntryActivity extends it. Shares go through the system share sheet here, so WeChat has no
// result to report: the screen logs the intent it was opened with and closes at once.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

open class WXCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        Log.i("WXCallbackActivity", "WeChat callback $intent extras=${intent?.extras?.keySet()}")
        finish()
    }
}
