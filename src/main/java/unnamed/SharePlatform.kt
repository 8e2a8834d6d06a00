package unnamed

/**
 * The name the share dialog uses for [ShareTarget]: the same six constants (Wechat,
 * WechatTimeline, QQ, CopyLink, SaveLocal, LongImage) with their icons and labels.
 */
typealias SharePlatform = ShareTarget
