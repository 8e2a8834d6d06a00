package unnamed

/**
 * NPC rank list settings (remote key npc_rank_config).
 * No caller reads a field of it yet, so it declares none; Gson builds it from any JSON object and the setting layer stores the raw JSON text.
 */
class Config
