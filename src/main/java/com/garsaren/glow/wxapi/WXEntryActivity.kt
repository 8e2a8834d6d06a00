/*
 * Entry activity taking all its behavior unchanged from the SDK's WXCallbackActivity.
 */
package com.garsaren.glow.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

internal class WXEntryActivity : WXCallbackActivity()
