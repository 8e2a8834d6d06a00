package com.garsaren.glow.business.setting.api.app

import com.google.gson.reflect.TypeToken
import unnamed.GuideConfig

/**
 * @see AppSettingUltron.guideConfigs
 */
internal class GuideConfigsStoredToken : TypeToken<List<GuideConfig>>()
