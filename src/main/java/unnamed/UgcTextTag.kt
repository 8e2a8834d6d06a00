package unnamed

/**
 * A label the user gave the NPC; [text] is what the chip shows and what is sent as one entry of
 * `npc_label_list`.
 */
data class UgcTextTag(val text: String) : UgcTag()
