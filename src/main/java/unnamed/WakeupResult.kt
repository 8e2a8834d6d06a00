package unnamed

/**
 * Response of the NPC wake-up request (`/npc/api/wakeup`): it carries only the base_resp status,
 * so it is the same type as [CommonResp]; a status code of 0 means the NPC is awake.
 */
typealias WakeupResult = CommonResp
