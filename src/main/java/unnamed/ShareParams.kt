package unnamed

/**
 * The name the share dialog and the image generator use for [ShareProxyContent]: one share
 * request (type, NPC, image, platforms and event parameters).
 */
typealias ShareParams = ShareProxyContent
