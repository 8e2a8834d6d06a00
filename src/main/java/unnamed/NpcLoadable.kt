package unnamed

/**
 * Loads the pages of one NPC's topic list.
 */
interface NpcLoadable {
    /**
     * Loads the first page when [refresh] is true, else the next one, of the topics of the NPC
     * [npcId]. Blocking; call off the main thread.
     */
    fun loadNpcTopicListAsync(refresh: Boolean, firstRefresh: Boolean, npcId: Long): LoadResult
}
