// Stand-in for the Umeng one-key login SDK's page configuration
// (com.umeng.umverify.view.UMAuthUIConfig), which is not served. Only the builder members the app
// calls; the values are kept as given. The one-key login service itself is unavailable here (see
// UMVerifyHelper), so no page is ever drawn from them.
package com.umeng.umverify.view

import android.graphics.drawable.Drawable

class UMAuthUIConfig private constructor(builder: Builder) {

    /** Whether the navigation bar is hidden. */
    val navHidden = builder.navHidden
    /** Whether the carrier slogan is hidden. */
    val sloganHidden = builder.sloganHidden
    /** Size of the masked phone number, in dp. */
    val numberSizeDp = builder.numberSizeDp
    /** Colour of the masked phone number. */
    val numberColor = builder.numberColor
    /** Offset of the number field from the bottom, in dp. */
    val numFieldOffsetYB = builder.numFieldOffsetYB
    /** Background of the login button. */
    val logBtnBackground = builder.logBtnBackground
    /** Offset of the login button from the bottom, in dp. */
    val logBtnOffsetYB = builder.logBtnOffsetYB
    /** Text of the login button. */
    val logBtnText = builder.logBtnText
    /** Height of the login button, in dp. */
    val logBtnHeight = builder.logBtnHeight
    /** Text size of the login button, in dp. */
    val logBtnTextSizeDp = builder.logBtnTextSizeDp
    /** Left and right margin of the login button, in dp. */
    val logBtnMarginLeftAndRight = builder.logBtnMarginLeftAndRight
    /** Text of the "other phone" switch. */
    val switchAccText = builder.switchAccText
    /** Text size of the switch, in dp. */
    val switchAccTextSizeDp = builder.switchAccTextSizeDp
    /** Colour of the switch text. */
    val switchAccTextColor = builder.switchAccTextColor
    /** Text put before the carrier's terms name. */
    val vendorPrivacyPrefix = builder.vendorPrivacyPrefix
    /** Text put after the carrier's terms name. */
    val vendorPrivacySuffix = builder.vendorPrivacySuffix
    /** Text size of the terms line, in dp. */
    val privacyTextSizeDp = builder.privacyTextSizeDp
    /** Colour of the terms line's plain text. */
    val privacyBaseColor = builder.privacyBaseColor
    /** Colour of the terms names. */
    val privacyLinkColor = builder.privacyLinkColor
    /** First app terms: name to address. */
    val appPrivacyOne = builder.appPrivacyOne
    /** Second app terms: name to address. */
    val appPrivacyTwo = builder.appPrivacyTwo
    /** Icon of the unchecked terms box. */
    val uncheckedImg = builder.uncheckedImg
    /** Icon of the checked terms box. */
    val checkedImg = builder.checkedImg
    /** Colour of the terms web page's navigation bar. */
    val webNavColor = builder.webNavColor
    /** Colour of the terms web page's navigation text. */
    val webNavTextColor = builder.webNavTextColor
    /** Whether the toast for an unchecked terms box is hidden. */
    val logBtnToastHidden = builder.logBtnToastHidden

    /**
     * Collects the page settings; every setter returns the builder.
     */
    class Builder {
        internal var navHidden = false
        internal var sloganHidden = false
        internal var numberSizeDp = 0
        internal var numberColor = 0
        internal var numFieldOffsetYB = 0
        internal var logBtnBackground: Drawable? = null
        internal var logBtnOffsetYB = 0
        internal var logBtnText: String? = null
        internal var logBtnHeight = 0
        internal var logBtnTextSizeDp = 0
        internal var logBtnMarginLeftAndRight = 0
        internal var switchAccText: String? = null
        internal var switchAccTextSizeDp = 0
        internal var switchAccTextColor = 0
        internal var vendorPrivacyPrefix: String? = null
        internal var vendorPrivacySuffix: String? = null
        internal var privacyTextSizeDp = 0
        internal var privacyBaseColor = 0
        internal var privacyLinkColor = 0
        internal var appPrivacyOne: Pair<String?, String?>? = null
        internal var appPrivacyTwo: Pair<String?, String?>? = null
        internal var uncheckedImg: Drawable? = null
        internal var checkedImg: Drawable? = null
        internal var webNavColor = 0
        internal var webNavTextColor = 0
        internal var logBtnToastHidden = false

        fun setNavHidden(hidden: Boolean) = apply { navHidden = hidden }
        fun setSloganHidden(hidden: Boolean) = apply { sloganHidden = hidden }
        fun setNumberSizeDp(size: Int) = apply { numberSizeDp = size }
        fun setNumberColor(color: Int) = apply { numberColor = color }
        fun setNumFieldOffsetY_B(offset: Int) = apply { numFieldOffsetYB = offset }
        fun setLogBtnBackgroundDrawable(drawable: Drawable?) = apply { logBtnBackground = drawable }
        fun setLogBtnOffsetY_B(offset: Int) = apply { logBtnOffsetYB = offset }
        fun setLogBtnText(text: String?) = apply { logBtnText = text }
        fun setLogBtnHeight(height: Int) = apply { logBtnHeight = height }
        fun setLogBtnTextSizeDp(size: Int) = apply { logBtnTextSizeDp = size }
        fun setLogBtnMarginLeftAndRight(margin: Int) = apply { logBtnMarginLeftAndRight = margin }
        fun setSwitchAccText(text: String?) = apply { switchAccText = text }
        fun setSwitchAccTextSizeDp(size: Int) = apply { switchAccTextSizeDp = size }
        fun setSwitchAccTextColor(color: Int) = apply { switchAccTextColor = color }
        fun setVendorPrivacyPrefix(prefix: String?) = apply { vendorPrivacyPrefix = prefix }
        fun setVendorPrivacySuffix(suffix: String?) = apply { vendorPrivacySuffix = suffix }
        fun setPrivacyTextSizeDp(size: Int) = apply { privacyTextSizeDp = size }

        /** [baseColor] for the plain text of the terms line, [linkColor] for the terms names. */
        fun setAppPrivacyColor(baseColor: Int, linkColor: Int) = apply {
            privacyBaseColor = baseColor
            privacyLinkColor = linkColor
        }

        fun setAppPrivacyOne(name: String?, url: String?) = apply { appPrivacyOne = name to url }
        fun setAppPrivacyTwo(name: String?, url: String?) = apply { appPrivacyTwo = name to url }
        fun setUncheckedImgDrawable(drawable: Drawable?) = apply { uncheckedImg = drawable }
        fun setCheckedImgDrawable(drawable: Drawable?) = apply { checkedImg = drawable }
        fun setWebNavColor(color: Int) = apply { webNavColor = color }
        fun setWebNavTextColor(color: Int) = apply { webNavTextColor = color }
        fun setLogBtnToastHidden(hidden: Boolean) = apply { logBtnToastHidden = hidden }

        /** The configuration with the values set so far. */
        fun create(): UMAuthUIConfig = UMAuthUIConfig(this)
    }
}
