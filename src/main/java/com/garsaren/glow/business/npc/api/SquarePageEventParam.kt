/*
 * Parcelable carrier of three strings, each defaulting to empty, written and read by @Parcelize.
 */
package com.garsaren.glow.business.npc.api

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SquarePageEventParam(
    val eventPage: String = "",
    val tab: String = "",
    val entrance: String = "",
) : Parcelable
