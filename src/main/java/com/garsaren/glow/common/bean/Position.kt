package com.garsaren.glow.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a message list is shown, for the analytics events sent from it: the page ("event_page"
 * value, e.g. "home_page") and, within it, the tab ("tab" value, e.g. "home_chat"; empty when the
 * page has no tabs). Parcelable, so it can travel in fragment arguments.
 */
@Parcelize
data class Position(
    val eventPage: String,
    val tab: String = "",
) : Parcelable
