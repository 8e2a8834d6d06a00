/*
 * Captures Extension as a runtime type so Gson fromJson can parse extension JSON.
 */
package com.garsaren.glow.common.bean.message

import com.google.gson.reflect.TypeToken

class ExtensionTypeToken : TypeToken<Extension>()
