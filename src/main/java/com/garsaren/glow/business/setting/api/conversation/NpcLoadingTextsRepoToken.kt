/*
 * Gson type token for List<NpcLoadingText>, used when parsing JSON read from MMKV.
 */
package com.garsaren.glow.business.setting.api.conversation

import com.google.gson.reflect.TypeToken

import unnamed.NpcLoadingText

class NpcLoadingTextsRepoToken : TypeToken<List<NpcLoadingText>>()
