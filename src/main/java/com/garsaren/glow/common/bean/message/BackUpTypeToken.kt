/*
 * Captures List<BackUpMessage> as a runtime type so Gson can deserialize backup lists.
 */
package com.garsaren.glow.common.bean.message

import com.google.gson.reflect.TypeToken

class BackUpTypeToken : TypeToken<List<BackUpMessage>>()
