/*
 * Implements AppSetting with fixed defaults only. String settings return the AppSetting companion
 * constants, booleans return false, and lists and objects come from the same provider classes
 * named in AppSetting's ProvidedBy annotations.
 */
package com.garsaren.glow.business.setting.api.app

import org.json.JSONObject
import unnamed.DefaultItem
import unnamed.DefaultItemListProvider
import unnamed.FriendsShareContentProvider
import unnamed.ItemListSupplier
import unnamed.GuideConfig
import unnamed.RecoUserShareConfig
import unnamed.VlogSetting
import unnamed.VlogSettingProvider

/**
 * Returns the default value of every setting and ignores remote updates.
 */
internal class AppSettingNoop : AppSetting {

    /**
     * Remote JSON is discarded, so no value here can ever change at runtime.
     */
    override fun update(remoteSettings: JSONObject) {
        //no-op
    }

    /**
     * A new provider instance is constructed and create is called on every read. Nothing is
     * cached.
     */
    override val guideConfigs: List<GuideConfig>
        get() = ItemListSupplier().create()
    override val recoUserShareConfig: RecoUserShareConfig
        get() = FriendsShareContentProvider().create()
    override val userModeSetting: List<DefaultItem>
        get() = DefaultItemListProvider().create()
    override val userPolicyLink: String
        get() = AppSetting.USER_POLICY_LINK
    override val feedbackEmail: String
        get() = AppSetting.FEEDBACK_EMAIL
    override val privacyPolicyLink: String
        get() = AppSetting.PRIVACY_POLICY_LINK
    override val vlogSetting: VlogSetting
        get() = VlogSettingProvider().create()
    override val feedbackLink: String
        get() = AppSetting.FEEDBACK_LINK
    override val contentFeedbackLink: String
        get() = AppSetting.CONTENT_FEEDBACK_LINK
    override val commonQuestionLink: String
        get() = AppSetting.COMMON_QUESTION_LINK
    override val reportLink: String
        get() = AppSetting.REPORT_LINK
    /**
     * Matches the defaultBoolean of false declared on AppSetting.
     */
    override val watermarkSwitch: Boolean
        get() = false
    override val screenshotToast: Boolean
        get() = false
}
