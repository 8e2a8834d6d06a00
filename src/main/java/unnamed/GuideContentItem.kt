package unnamed

import com.garsaren.glow.common.bean.guide.GuideContent

/** One page of the guide dialog's list, wrapping its content. */
data class GuideContentItem(val guideContent: GuideContent)
