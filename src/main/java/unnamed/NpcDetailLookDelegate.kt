/*
 * Drives the "update look" action of the NPC detail page. registerLook must run first: it binds
 * the page to the lateinit fragment, registers the activity-result launcher for the upgrade screen
 * and adds the app-bar listener. onClickUpdateLook records the NPC's group id, then takes one of
 * two paths. When avatarNoticeMerged is true, it opens the upgrade screen, either directly or
 * after a one-time three-page guide. Otherwise it shows an old/new avatar comparison and a confirm
 * dialog that posts a remark update switching to the new profile. Both the screen result and a
 * successful switch write the new avatar into the view model's bean and LiveData, refetch avatar
 * details, and post an event with a copy of the bean.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.guide.Content
import com.garsaren.glow.common.bean.guide.GuideButton
import com.garsaren.glow.common.bean.guide.GuideContent
import com.garsaren.glow.common.bean.guide.SexyGuideParam
import com.garsaren.glow.common.bean.message.Image
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Desc
 * 1.外形
 */
class NpcDetailLookDelegate : NpcDetailDelegates.NpcLookListener {

    companion object {
        /**
         * Serves both as the key for the result contract and as the bundle key whose Int is
         * compared with RESULT_OK.
         */
        const val UPGRADE_LOOK_RESULT_KEY = "UPGRADE_LOOK_RESULT"
    }

    /**
     * Assigned only in registerLook; any other method that runs before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: NpcDetailPage

    /**
     * Stays null when the navigator supplies no contract, and launchUpgradeLook then does nothing.
     */
    private var upgradeLauncher: ActivityResultLauncher<Intent>? =
        null

    /**
     * 打开更新外型页面
     */
    private fun launchUpgradeLook() {
        // Without a launcher, neither the analytics event nor the launch happens.
        upgradeLauncher?.let {
            val intent = Intent()
            // The bean goes in as the "NPC_BEAN" extra only when loaded; the intent is launched
            // either way.
            fragment.viewModel.npcDetailInfo.value?.npcBean?.let {
                intent.putExtra("NPC_BEAN", it)
            }

            val npcBean = fragment.viewModel.npcDetailInfo.value?.npcBean


            // npc_id falls back to 0 when no bean is loaded.
            AnalyticsEvent(
                "npc_create_page_enter", mapOf(
                    "type" to "element_click",
                    "event_page" to "npc_detail_page",
                    "npc_id" to (npcBean?.npcGroupId ?: 0L)
                )
            ).send()

            it.launch(intent)
        }
    }

    private fun postNpcUpdated() {
        fragment.viewModel.npcDetailInfo.value?.let {
            try {
                // The bean is round-tripped through JSON, so the event carries a separate object
                // rather than the instance the view model keeps mutating; any error is printed and
                // swallowed.
                EventBusRegistry.getDefault()
                    .post(NpcLookUpdateEvent(GsonProvider.gson.fromJson(it.npcBean.toJson(), NpcBean::class.java)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 检查是否更新了非公开画廊 如果更新了需要更新数据
     */
    private fun updateIfShowPrivateGallery() {
        // Fetches on primaryDispatcher and applies the result on fastMainScope. The details are
        // used only when baseResp reports isCountZero() true; otherwise nothing changes.
        fragment.lifecycleScope.launch(fastMainScope) {
            val npcAvatarDetail = withContext(primaryDispatcher) {
                NpcRepository2.getNpcDetail(fragment.viewModel.npcId)
                    ?.takeIf { it.baseResp?.isCountZero() == true }
                    ?.npcBean?.npcAvatarDetail
            }
            npcAvatarDetail?.let {
                // Both the bean field and npcAvatarLive are set, so LiveData observers see the
                // fetched details too.
                fragment.viewModel.npcDetailInfo.value?.npcBean?.npcAvatarDetail = it
                fragment.viewModel.npcAvatarLive.value = it
            }
        }
    }


    override fun onClickUpdateLook() {
        // 将当前 NPC 的 id 加入 imAccountsLiveData 列表
        NpcRepository2.imAccountsLiveData.let { data ->
            fragment.viewModel.npcDetailInfo.value?.npcBean?.let { npcBean ->
                val npcGroupId = npcBean.npcGroupId
                // Assigning a new list rather than mutating the old one notifies observers. The id
                // is appended even if it is already present, so repeat clicks add duplicates.
                val list = data.value?.toMutableList() ?: mutableListOf()
                list.add(npcGroupId.toString())
                data.value = list
            }
        }
        // Cleared on every click, before either branch runs.
        fragment.viewModel.newAvatarNotice.value = false
        // Only an explicit true selects this branch; false or null leads to the comparison dialog.
        if (fragment.viewModel.avatarNoticeMerged.value == true) {
            // The flag is set before the guide shows, so closing the guide without confirming
            // still skips it on later clicks.
            if (NpcRepository2.hasShownUpdateLookDialog) {
                launchUpgradeLook()
                return
            }
            NpcRepository2.hasShownUpdateLookDialog = true
            // Three pages titled with suffixes (1/3) to (3/3), each with a 981x840 image and its
            // own paragraph. The upgrade screen opens only if the callback reports confirm as
            // true.
            ServiceLocator.getFirst(PopupGuide::class.java).let {
                it.showSexyGuide(
                    fragment.childFragmentManager,
                    SexyGuideParam(
                        getString(R.string.update_look_dialog_title),
                        contents = listOf(
                            GuideContent(
                                Content(
                                    getString(R.string.look_upgrade) + "（1/3）"
                                ),
                                Image(
                                    uri = "https://files.example/image/avatar_default/look_upgrade1.png",
                                    width = 981,
                                    height = 840
                                ),
                                paragraph = getString(R.string.look_upgrade_guide_text1)
                            ),
                            GuideContent(
                                Content(
                                    getString(R.string.look_upgrade) + "（2/3）"
                                ),
                                Image(
                                    uri = "https://files.example/image/avatar_default/look_upgrade2.png",
                                    width = 981,
                                    height = 840
                                ),
                                paragraph = getString(R.string.look_upgrade_guide_text2)
                            ),
                            GuideContent(
                                Content(
                                    getString(R.string.look_upgrade) + "（3/3）"
                                ),
                                Image(
                                    uri = "https://files.example/image/avatar_default/look_upgrade3.png",
                                    width = 981,
                                    height = 840
                                ),
                                paragraph = getString(R.string.look_upgrade_guide_text3)
                            )
                        ),
                        button = GuideButton(Content(getString(R.string.update_look_dialog_ok_btn)), true)
                    )
                ) { confirm ->
                    if (confirm) {
                        launchUpgradeLook()
                    }
                }
            }
        } else {
            // A missing portrait or avatar detail is passed as an empty string.
            NpcUpgradeLookDialogFragment.show(
                fm = fragment.childFragmentManager,
                oldAvatarUrl = fragment.viewModel.npcDetailInfo.value?.npcBean?.portrait ?: "",
                newAvatarUrl = fragment.viewModel.npcDetailInfo.value?.npcBean?.npcAvatarDetail?.getHalfBodyProfileTrim() ?: "",
            ) {
                // Opened from the comparison dialog's callback.
                CommonInfoDoubleButtonDialogFragment.show(
                    fragment.childFragmentManager,
                    title = getString(R.string.guest_update_look_check_title),
                    subTitle = getString(R.string.guest_update_look_check_desc),
                    left = getString(R.string.hold_on),
                    right = getString(R.string.confirm_upgrade),
                ) {
                    // A true result does nothing here.
                    if (it.not()) { //切换为新外型
                        fragment.lifecycleScope.launch(fastMainScope) {
                            // Any failure in building, sending or parsing the request leaves resp
                            // null.
                            val resp = withContext(primaryDispatcher) {
                                var result: NpcUpdateRemarkResp? = null
                                try {
                                    // Asks the server to set using_profile to 2 for this npcId.
                                    val body = GsonProvider.toJsonObject(
                                        "npc_id" to fragment.viewModel.npcId,
                                        "npc_remark" to GsonProvider.toJsonObject(
                                            "using_profile" to 2
                                        ),
                                    )
                                    result = try {
                                        // execute() is synchronous, which is why it runs inside
                                        // withContext. The response is recorded before its body is
                                        // parsed.
                                        val response = ApiClient.api.postJson(
                                            "/npc/api/update_npc_remark",
                                            emptyMap<String, Any>().mapValues { entry -> entry.value.toString() },
                                            body,
                                            emptyMap<String, String>()
                                        ).execute()
                                        val responseBody = response.body()
                                        ApiClient.responseHandler.recordResponse(response)
                                        if (NpcUpdateRemarkResp::class == String::class) {
                                            responseBody as? NpcUpdateRemarkResp
                                        } else {
                                            ApiClient.gson.fromJson<NpcUpdateRemarkResp>(
                                                responseBody,
                                                object : TypeToken<NpcUpdateRemarkResp>() {}.type
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                } catch (e: Exception) {
                                }
                                result
                            }
                            // Only a response whose baseResp reports isCountZero() true counts as
                            // success; in any other case the user sees nothing.
                            resp?.takeIf { it.baseResp?.isCountZero() == true }?.let {
                                toastResource(R.string.look_switch_success)
                                fragment.viewModel.avatarNoticeMerged.value = false
                                // The new state is built locally by copying the current avatar
                                // with needUpgradeAvatar false and avatarShowChoice set to
                                // MEDIUM's value.
                                val newAvatar = fragment.viewModel.npcDetailInfo.value?.npcBean?.npcAvatarDetail?.copy(
                                    needUpgradeAvatar = false,
                                    avatarShowChoice = AvatarShowChoice.MEDIUM.value
                                )
                                newAvatar?.let {
                                    // Portrait and portraitUrl both take the half-body profile,
                                    // keeping the bean and the LiveData in step.
                                    fragment.viewModel.npcDetailInfo.value?.npcBean?.portrait = it.getHalfBodyProfileTrim()
                                    fragment.viewModel.portraitUrl.value = it.getHalfBodyProfileTrim()
                                    fragment.viewModel.npcDetailInfo.value?.npcBean?.npcAvatarDetail = it
                                    fragment.viewModel.npcAvatarLive.value = it
                                    // Ends with a refetch and a broadcast, the same tail as the
                                    // upgrade-screen result handler.
                                    updateIfShowPrivateGallery()
                                    postNpcUpdated()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * registerForActivityResult must be called while the fragment is still being created, so this
     * needs to run in that phase and before any click.
     */
    override fun NpcDetailPage.registerLook() {
        this@NpcDetailLookDelegate.fragment = this
        // With no contract, upgradeLauncher stays null and the upgrade screen can never open.
        ServiceLocator.getFirst(UgcNavigator::class.java).createResultContract(UPGRADE_LOOK_RESULT_KEY)?.let {
            upgradeLauncher = fragment.registerForActivityResult(
                it
            ) { bundle ->
                if (bundle.getInt(UPGRADE_LOOK_RESULT_KEY) == Activity.RESULT_OK) {
                    toastResource(R.string.look_upgrade_success)
                    try {
                        // A missing "DATA" parcelable skips every update even though the success
                        // toast has already shown; exceptions here are swallowed.
                        val newAvatar = bundle.getParcelable<NpcAvatar>("DATA")
                        newAvatar?.let {
                            fragment.viewModel.avatarNoticeMerged.value = false
                            fragment.viewModel.npcDetailInfo.value?.npcBean?.portrait = it.getHalfBodyProfileTrim()
                            fragment.viewModel.portraitUrl.value = it.getHalfBodyProfileTrim()
                            fragment.viewModel.npcDetailInfo.value?.npcBean?.npcAvatarDetail = it
                            fragment.viewModel.npcAvatarLive.value = it
                            updateIfShowPrivateGallery()
                            postNpcUpdated()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        fragment.viewBinding.appBar.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            // 68dp converted to pixels, computed once per listener.
            val collapseThreshold = DisplayUtils.dpToPxRounded(68f)
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (fragment.isSafeForUI()) {
                    fragment.viewBinding.fakeUpdateLookBtn.run {
                        // verticalOffset goes from 0 toward negative values as the bar collapses.
                        // With a 204px threshold at 3x density, an offset of -150 keeps both
                        // buttons enabled, while -210 disables them.
                        isEnabled = -verticalOffset < collapseThreshold
                    }
                    fragment.viewBinding.fakePrivateGalleryBtn.run {
                        isEnabled = -verticalOffset < collapseThreshold
                    }
                }
            }
        })
    }
}
