package com.garsaren.glow.business.setting.api.app

import com.google.gson.reflect.TypeToken
import unnamed.RecoUserShareConfig

/**
 * @see AppSettingUltron.recoUserShareConfig
 */
internal class RecoUserShareConfigRemoteToken : TypeToken<RecoUserShareConfig>()
