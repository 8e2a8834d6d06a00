/*
 * Parcelable result pairing a message id with its new content.
 */
package com.garsaren.glow.business.conversation.ui.replace.rewrite

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RewroteMessage(
    val mid: String,
    val content: String
) : Parcelable
