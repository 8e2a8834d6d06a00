package unnamed

/**
 * Recommendation of NPCs by category (remote key rec_npc_by_category_info).
 * No caller reads a field of it yet, so it declares none; Gson builds it from any JSON object and the setting layer stores the raw JSON text.
 */
class CategoryConfig
