package com.garsaren.glow.common.bean.ad

import com.google.gson.annotations.SerializedName

/**
 * An ad the server offers (POST /business/ad/get). [expiredAt] is in seconds, [skipWaitValue] in
 * milliseconds.
 */
data class AdBean(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("channel")
    val channelValue: Int = 0,
    @SerializedName("content_id")
    val contentIdValue: String = "",
    @SerializedName("skip_wait")
    val skipWaitValue: Long? = null,
    @SerializedName("max_daily_show_count")
    val maxDailyShowCount: Int = 0,
    @SerializedName("expired_at")
    val expiredAt: Long = 0,
    @SerializedName("app_load_ways")
    val appLoadWaysValue: List<Int>? = null,
)
