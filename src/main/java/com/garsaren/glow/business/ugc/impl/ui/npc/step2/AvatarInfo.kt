package com.garsaren.glow.business.ugc.impl.ui.npc.step2

import unnamed.PortraitEventTracker

/**
 * One generated portrait as the feedback dialog and its analytics see it. Plain fields only, so
 * a list of them travels through fragment arguments as JSON.
 */
data class AvatarInfo(
    /** The picture as the server generated it. */
    val originalUrl: String?,
    /** The picture as shown (the cropped copy when there is one). */
    val url: String?,
    /** What produced the picture (the generation result's source), for analytics. */
    val source: String?,
    /** The portrait description the picture was generated from. */
    val desc: String?,
) {
    /**
     * The analytics parameters of this portrait; null fields are sent as empty strings, and the
     * description is cut to the analytics length limit.
     */
    fun toEventParams(): Map<String, Any> = mapOf(
        "portrait_url" to (url ?: originalUrl ?: ""),
        "original_url" to (originalUrl ?: ""),
        "resource_status" to (source ?: ""),
        "portrait_desc" to PortraitEventTracker.truncateToMaxBytes(desc ?: ""),
    )
}
