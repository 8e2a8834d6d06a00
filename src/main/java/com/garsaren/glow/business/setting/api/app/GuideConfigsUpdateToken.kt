package com.garsaren.glow.business.setting.api.app

import com.google.gson.reflect.TypeToken
import unnamed.GuideConfig

/**
 * @see AppSettingUltron.update
 */
internal class GuideConfigsUpdateToken : TypeToken<List<GuideConfig>>()
