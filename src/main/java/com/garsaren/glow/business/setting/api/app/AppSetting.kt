/*
 * Declares the app-wide settings as an IUltronSetting, so they can be read by key and refreshed
 * remotely. AppSettingNoop implements the same interface using the companion constants and
 * provider factories named here. The defaults therefore agree whichever implementation is bound.
 */
package com.garsaren.glow.business.setting.api.app

import com.garsaren.glow.ultron.core.setting.IUltronSetting
import unnamed.DefaultItem
import unnamed.DefaultItemListProvider
import unnamed.FriendsShareContentProvider
import unnamed.ItemListSupplier
import unnamed.GuideConfig
import unnamed.ProvidedBy
import unnamed.RecoUserShareConfig
import unnamed.SettingKey
import unnamed.VlogSetting
import unnamed.VlogSettingProvider

/**
 * Each getter is looked up by its SettingKey key. Plain values take their default from
 * defaultString or defaultBoolean. List and object values name a ProvidedBy factory, which
 * AppSettingNoop also uses for its defaults.
 */
interface AppSetting : IUltronSetting {

    /**
     * JvmSuppressWildcards keeps the Java signature as List of GuideConfig rather than a wildcard
     * type.
     */
    @get:SettingKey(key = "guide_configs")
    @get:ProvidedBy(provider = ItemListSupplier::class)
    val guideConfigs: List<@JvmSuppressWildcards GuideConfig>

    /**
     * With no remote value, the object comes from FriendsShareContentProvider, which is the same
     * factory AppSettingNoop calls.
     */
    @get:SettingKey(key = "reco_user_share_config")
    @get:ProvidedBy(provider = FriendsShareContentProvider::class)
    val recoUserShareConfig: RecoUserShareConfig

    /**
     * The default list comes from DefaultItemListProvider.
     */
    @get:SettingKey(key = "user_mode_setting")
    @get:ProvidedBy(provider = DefaultItemListProvider::class)
    val userModeSetting: List<@JvmSuppressWildcards DefaultItem>

    /**
     * The defaults for the string settings below are the companion constants, which must be
     * compile-time const to be used as annotation arguments.
     */
    @get:SettingKey(defaultString = USER_POLICY_LINK, key = "user_policy_link")
    val userPolicyLink: String

    @get:SettingKey(defaultString = FEEDBACK_EMAIL, key = "feedback_email")
    val feedbackEmail: String

    @get:SettingKey(defaultString = PRIVACY_POLICY_LINK, key = "privacy_policy_link")
    val privacyPolicyLink: String

    /**
     * The default VlogSetting object is built by VlogSettingProvider.
     */
    @get:SettingKey(key = "vlog_setting")
    @get:ProvidedBy(provider = VlogSettingProvider::class)
    val vlogSetting: VlogSetting

    @get:SettingKey(defaultString = FEEDBACK_LINK, key = "feedback_link")
    val feedbackLink: String

    @get:SettingKey(defaultString = CONTENT_FEEDBACK_LINK, key = "content_feedback_link")
    val contentFeedbackLink: String

    @get:SettingKey(defaultString = COMMON_QUESTION_LINK, key = "common_question_link")
    val commonQuestionLink: String

    @get:SettingKey(defaultString = REPORT_LINK, key = "report_link")
    val reportLink: String

    /**
     * Both boolean switches default to false, which AppSettingNoop also returns.
     */
    @get:SettingKey(defaultBoolean = false, key = "watermark_switch")
    val watermarkSwitch: Boolean

    @get:SettingKey(defaultBoolean = false, key = "screenshot_toast")
    val screenshotToast: Boolean

    /**
     * These constants are shared with AppSettingNoop, so changing one changes both the annotation
     * default and the no-op value.
     */
    companion object {
        const val USER_POLICY_LINK = "https://m.app.example/agreement_android"
        const val PRIVACY_POLICY_LINK = "https://m.app.example/privacy_android"
        const val FEEDBACK_EMAIL = "feedback@mail.example"
        const val RECOMMEND_USER_LINK = "https://m.app-download.example/download?channel_label=share_reco_friends"
        const val FEEDBACK_LINK = "https://biaodan100.com/web/formview/000000000000000000000003"
        const val CONTENT_FEEDBACK_LINK = "https://biaodan.info/web/formview/000000000000000000000002"
        const val COMMON_QUESTION_LINK = "https://biaodan100.com/web/formview/000000000000000000000001"
        const val REPORT_LINK = "https://biaodan.info/web/formview/000000000000000000000004"
    }
}
