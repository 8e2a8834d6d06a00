// Stand-in for the Pangle (CSJ) ad SDK's ad request (com.bytedance.sdk.openadsdk.AdSlot), which is
// not served. Only the builder members the app calls; the values are kept as given.
package com.bytedance.sdk.openadsdk

class AdSlot private constructor(builder: Builder) {

    /** The ad placement's id. */
    val codeId: String? = builder.codeId
    /** Accepted image width, in px. */
    val imageAcceptedWidth: Int = builder.imageWidth
    /** Accepted image height, in px. */
    val imageAcceptedHeight: Int = builder.imageHeight
    /** Accepted express view width, in dp. */
    val expressViewAcceptedWidth: Float = builder.expressWidth
    /** Accepted express view height, in dp. */
    val expressViewAcceptedHeight: Float = builder.expressHeight
    /** How the ad is meant to be used. */
    val adLoadType: TTAdLoadType? = builder.loadType

    override fun toString(): String =
        "AdSlot(codeId=$codeId, image=${imageAcceptedWidth}x$imageAcceptedHeight, " +
            "express=${expressViewAcceptedWidth}x$expressViewAcceptedHeight, loadType=$adLoadType)"

    /**
     * Collects the request; every setter returns the builder.
     */
    class Builder {
        internal var codeId: String? = null
        internal var imageWidth = 0
        internal var imageHeight = 0
        internal var expressWidth = 0f
        internal var expressHeight = 0f
        internal var loadType: TTAdLoadType? = null

        fun setCodeId(id: String?) = apply { codeId = id }
        fun setImageAcceptedSize(width: Int, height: Int) = apply {
            imageWidth = width
            imageHeight = height
        }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            expressWidth = width
            expressHeight = height
        }
        fun setAdLoadType(type: TTAdLoadType?) = apply { loadType = type }

        /** The request with the values set so far. */
        fun build(): AdSlot = AdSlot(this)
    }
}
