/*
 * Drives the private-album button on an NPC detail page. It logs a view event through
 * observeOnceIf, gated by CreateOrListPredicate. When a state event arrives for the shown NPC, it
 * switches the button between create and list. On click it logs a click event and opens the NPC
 * chat; the first time, a dialog comes first, tracked by a flag in NpcRepository2.
 * registerPrivateGallery must run before the other callbacks, because it sets the fragment they
 * all read.
 */
package unnamed

class PrivateAlbumController : PrivateAlbumListener {

    /**
     * Assigned only in registerPrivateGallery; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: NpcDetailPage

    override fun NpcDetailPage.registerPrivateGallery() {
        this@PrivateAlbumController.fragment = this
        viewModel.npcDetailInfo.observeOnceIf(this, CreateOrListPredicate) { it ->
            mapType(it.npcBean.npcAvatarDetail?.wallButtonState)?.let { type ->
                AnalyticsEvent(
                    name = "private_album_view",
                    mapOf(
                        "type" to "element_view",
                        "event_page" to "npc_detail_page",
                        "npc_id" to it.npcBean.npcGroupId,
                        "type" to type
                    )
                ).send()
            }
        }
    }

    override fun onNpcStateEvent(event: NpcStateEvent) {
        // Ignores non-positive ids and events for any NPC other than the one this page shows.
        if (event.npcId <= 0L || event.npcId != fragment.viewModel.npcId) {
            return
        }

        // For a NONE button state, the return exits onNpcStateEvent entirely, not just the let
        // block.
        fragment.viewModel.npcAvatarLive.let { liveData ->
            liveData.value?.let { avater ->
                //如果是NONE，不做处理。
                if (avater.wallButtonState == AlbumState.NONE.code) {
                    return
                }
            }

            when {
                //state 为 0 时显示：创建私密相册
                event.state == 0 -> {
                    // For example, state 0 sets CREATE and state 3 sets LIST; negative states
                    // change nothing.
                    liveData.value?.setImgWallButton(AlbumState.CREATE.code)
                    liveData.updateSelf()
                }
                //state 大于 0 时显示：查看私密相册列表
                event.state > 0 -> {
                    liveData.value?.setImgWallButton(AlbumState.LIST.code)
                    liveData.updateSelf()
                }

                else -> {}
            }
        }
    }

    override fun onPrivateAlbumClick() {
        fragment.viewModel.npcDetailInfo.value?.npcBean?.let { npc ->
            mapType(npc.npcAvatarDetail?.wallButtonState)?.let { type ->
                AnalyticsEvent(
                    name = "private_album_click",
                    mapOf(
                        "type" to "element_click",
                        "event_page" to "npc_detail_page",
                        "npc_id" to npc.npcGroupId,
                        "type" to type
                    )
                ).send()
            }
        }

        // Kept as a lambda so it can run at once or from the dialog callback. It does nothing when
        // the fragment has no context or the detail info has no npcBean.
        val openAlbumAction = {
            val navigator = ServiceLocator.getFirst(UgcNavigator::class.java)
            fragment.context?.let { context ->
                fragment.viewModel.npcDetailInfo.value?.npcBean?.let { npc ->
                    navigator.openNpcChat(context, npc)
                }
            }
        }

        val hasShowDialog = NpcRepository2.instance.hasShownPrivacyGalleryDialog
        if (hasShowDialog) {
            openAlbumAction()
        } else {
            // The flag is set before the dialog is shown, so the dialog path is taken only once,
            // even if its callback never runs.
            NpcRepository2.instance.hasShownPrivacyGalleryDialog = true
            ServiceLocator.getFirst(UgcNavigator::class.java)
                .showNpcDialog(fragment.childFragmentManager) {
                    openAlbumAction()
                }
        }
    }

    /**
     * True only when the wall button state is the CREATE or LIST code; a null anywhere in the
     * chain gives false.
     */
    object CreateOrListPredicate : (NpcDetailInfo?) -> Boolean {
        override fun invoke(it: NpcDetailInfo?): Boolean {
            return it?.npcBean?.npcAvatarDetail?.wallButtonState?.let {
                it == AlbumState.CREATE.code || it == AlbumState.LIST.code
            } ?: false
        }
    }

    /**
     * Codes sent as the analytics "type" value, kept separate from the AlbumState codes.
     */
    enum class AlbumAction(val code: Int) {
        CREATE(1),
        LIST(2),
    }

    companion object {
        /**
         * Maps the AlbumState CREATE or LIST code to AlbumAction code 1 or 2. Any other state,
         * including null, yields null, and no analytics event is sent.
         */
        private fun mapType(wallButtonState: Int?): Int? {
            return when (wallButtonState) {
                AlbumState.CREATE.code -> AlbumAction.CREATE.code
                AlbumState.LIST.code -> AlbumAction.LIST.code
                else -> null
            }
        }
    }
}
