package unnamed

/**
 * Appearance of NPC tags (remote key npc_tab_setting).
 * No caller reads a field of it yet, so it declares none; Gson builds it from any JSON object and the setting layer stores the raw JSON text.
 */
class TagAppearanceConfig
