package unnamed

/**
 * Another name of [StatusResponse]: responses declare their "base_resp" field under either name
 * and the values are passed between both, so they are one type.
 */
typealias BaseResp = StatusResponse
