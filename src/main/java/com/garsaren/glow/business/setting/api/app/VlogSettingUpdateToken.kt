package com.garsaren.glow.business.setting.api.app

import com.google.gson.reflect.TypeToken
import unnamed.VlogSetting

/**
 * @see AppSettingUltron.update
 */
internal class VlogSettingUpdateToken : TypeToken<VlogSetting>()
