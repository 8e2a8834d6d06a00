/*
 * Opens from a manufacturer-channel push notification: UmengNotifyClick reads the message from the
 * launch intent and from any later intent, then onMessage hands it to NoticeUtils.handlePushClick
 * with a callback that finishes this activity once the click is handled.
 */
package com.garsaren.glow.business.notice.impl.push

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage
import unnamed.NoticeUtils

class UmengMfrMessageActivity : AppCompatActivity() {

    private val umengNotifyClick = object : UmengNotifyClick() {

        override fun onMessage(msg: UMessage) {
            NoticeUtils.handlePushClick(this@UmengMfrMessageActivity, msg) { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        umengNotifyClick.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        umengNotifyClick.onNewIntent(intent)
    }
}
