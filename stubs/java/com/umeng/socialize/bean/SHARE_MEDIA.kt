// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which
// is not served. Only the platforms the app names, each with the package of the app that receives
// the share, so ShareAction can hand the content straight to it when it is installed.
package com.umeng.socialize.bean

@Suppress("ClassName")
enum class SHARE_MEDIA(
    /** Package of the app that receives shares for this platform. */
    val targetPackage: String
) {
    /** A WeChat chat. */
    WEIXIN("com.tencent.mm"),

    /** WeChat Moments. */
    WEIXIN_CIRCLE("com.tencent.mm"),

    /** A QQ chat. */
    QQ("com.tencent.mobileqq")
}
