package com.garsaren.glow.business.setting.api.app

import com.google.gson.reflect.TypeToken
import unnamed.DefaultItem

/**
 * @see AppSettingUltron.update
 */
internal class UserModeSettingUpdateToken : TypeToken<List<DefaultItem>>()
