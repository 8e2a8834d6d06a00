/*
 * Profile ("mine") screen whose data-binding layout gets this fragment and a UserDetailViewModel,
 * so layout click expressions call the fragment's public methods to open editing, feedback,
 * settings, sharing and creation pages. Creation pages receive the npc, topic and memory counts
 * held in the view model's LiveData. The unread count lives in the badge view and is lowered by
 * EventBus NoticeEvents; after each change a TabState is posted for the Mine tab. Once resumed,
 * the fragment loads the profile and, 500 ms later, may show a one-time edit guide popup that is
 * dismissed on pause.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.create.UserCreateActivity
import com.garsaren.glow.business.user.impl.databinding.UserDetailFragmentBinding
import com.garsaren.glow.business.user.impl.databinding.UserEditGuideLayoutBinding
import com.garsaren.glow.business.user.impl.edit.UserEditActivity
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.common.util.runOnResumed
import com.garsaren.glow.common.util.runOnceOnPause
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

class UserDetailFragment : BaseScreenFragment() {
    override val layoutId = R.layout.user_detail_fragment

    override val viewModel: UserDetailViewModel by viewModels()

    /**
     * Binding this fragment and the view model lets layout expressions reach both, and the view
     * lifecycle owner lets LiveData-bound views update only while this view exists.
     */
    override fun bindView(view: View): ViewBinding {
        return UserDetailFragmentBinding.bind(view).apply {
            fragment = this@UserDetailFragment
            this@apply.viewModel = this@UserDetailFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }
    }

    /**
     * The cast throws ClassCastException if the base binding is not a UserDetailFragmentBinding.
     */
    override val viewBinding: UserDetailFragmentBinding
        get() = super.viewBinding as UserDetailFragmentBinding

    fun openEditProfile() {
        val context = context ?: return
        UserEditActivity.start(context)
    }

    /**
     * Nothing happens unless isWindowReady() passes; a missing input service is skipped quietly by
     * the safe cast.
     */
    fun focusInput() {
        if (isWindowReady()) {
            val edt = viewBinding.userDetailInputEdt
            edt.requestFocus()
            (edt.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * With no context, the return inside the argument list leaves the method before either the web
     * page or the log upload.
     */
    fun openFeedback() {
        ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
            context ?: return,
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().feedbackLink,
            ContextUtils.getString(R.string.bottom_bar_feedback)
        )

        val vlogConfig =
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().vlogSetting
        val now = System.currentTimeMillis()
        // Uploads at most once per period while enabled. Example: period 3600000, last upload
        // 1000000, now 5000000 gives 4000000 > 3600000, so the window [now - period, now] is
        // uploaded and the stored time moves forward.
        if (now - UserRepository.instance.lastUploadVlogTime > vlogConfig.period
            && vlogConfig.enableFeedbackUpload
        ) {
            UserRepository.instance.lastUploadVlogTime = System.currentTimeMillis()
            // upload the logs of the last period
            VlogUploader.upload(System.currentTimeMillis() - vlogConfig.period, System.currentTimeMillis())
        }
    }

    fun openAvatarPreview() {
        ServiceLocator.getFirst(ProfileNavigator::class.java).openTab(context, ProfileNavigator.StartTab.Npc)
    }

    fun openAccountSettings() {
        ServiceLocator.getFirst(UserService::class.java).openSetting(context)
    }

    /**
     * Logged-in users go to settings; anyone else has the profile closed.
     */
    fun onAccountClick() {
        if (AccountManager.isLoggedIn()) {
            ServiceLocator.getFirst(UserService::class.java).openSetting(context)
        } else {
            ServiceLocator.getFirst(ProfileNavigator::class.java).closeProfile(context)
        }
    }

    fun copyUid() {
        context?.let {
            ContextUtils.copyToClipboard(it, viewBinding.userDetailUidTv.text)
        }
        ContextUtils.toast(R.string.already_copy_to_clipboard)
    }

    /**
     * The action flips the mode: nightModeOff true asks for MODE_NIGHT_YES, while false or null
     * asks for MODE_NIGHT_NO.
     */
    fun showNightModeDialog() {
        val action = {
            ServiceLocator.getFirst(UserService::class.java).setNightMode(
                childFragmentManager,
                if (viewModel.nightModeOff.value ?: false) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        // The flag is cleared before the dialog appears, so the guide shows once and the mode
        // changes only after the user confirms.
        if (UserRepository.instance.showNightModeGuide) {
            UserRepository.instance.showNightModeGuide = false
            ConfirmDialogFragment.show(
                childFragmentManager,
                ContextUtils.getString(R.string.night_mode),
                ContextUtils.getString(R.string.current_night_mode_only_support_chat_page),
                btnConfirm = ContextUtils.getString(R.string.user_known),
                singleBtn = true
            ) {
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }

    fun openSettingShare() {
        val shareParams =
            ShareEventParams("mine_page", "setting_share")
        ServiceLocator.getFirst(ShareService::class.java).show(childFragmentManager, shareParams)
    }

    fun openUgcEditor() {
        val ugcEventParams = UgcEventParams(eventPage = "home_page", entrance = "home_mine")
        ServiceLocator.getFirst(UgcNavigator::class.java)
            .launchUgcCreateNpcPage(context, ugcEventParams)
    }

    fun onNpcClick() {
        // A null count counts as 0, so the npc page opens only when at least one npc exists.
        if ((viewModel.npcCount.value ?: 0) >= 1) {
            openCreatePage(ProfileNavigator.StartTab.Npc)
        }
    }

    fun onTopicClick() {
        openCreatePage(ProfileNavigator.StartTab.Topic)
    }

    fun onNoticeClick() {
        val noticeBadgeController = ServiceLocator.getFirst(NoticeBadgeController::class.java)
        val context = context ?: return
        noticeBadgeController.launchNotificationPage(context, AccountManager.getUserInfo().userId)
    }

    fun onCreateMemoryClick() {
        AnalyticsEvent(
            "mine_create_memory_album",
            mapOf("type" to "element_click", "event_page" to "mine_page")
        ).send()
        openCreatePage(ProfileNavigator.StartTab.Memory)
    }

    /**
     * Missing counts are sent as 0; the fifth argument is always false here.
     */
    private fun openCreatePage(startTab: ProfileNavigator.StartTab) {
        val context = context ?: return
        val npcCount = viewModel.npcCount.value ?: 0
        val topicCount = viewModel.topicCount.value ?: 0
        val memoryCount = viewModel.memoryCount.value ?: 0
        UserCreateActivity.start(context, npcCount, topicCount, memoryCount,
            false, startTab
        )
    }

    /**
     * Raising the input row's bottom margin by the keyboard height keeps it above the keyboard.
     */
    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        viewBinding.userDetailInputLyt.setMarginBottom(keyboardHeight)
    }

    override fun onKeyboardHidden() {
        viewBinding.userDetailInputLyt.isGone = true
    }

    /**
     * Built on first access, which needs the view binding and view lifecycle owner to exist
     * already; lazy keeps that first value for the fragment object's life.
     */
    val inputFilters: Array<InputFilter> by lazy {
        buildLengthFilter(viewLifecycleOwner, viewBinding.userDetailInputEdt, 14)
    }

    override val isStatusBarEnabled = true

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        with(ServiceLocator.getFirst(NoticeBadgeController::class.java)) {
            bindNoticeEntryView(viewBinding.userDetailBadge, true)
        }

        // Each url becomes a circle-cropped 32dp by 32dp ImageView; an inflated view that is not
        // an ImageView is skipped, so the list can be shorter than the urls.
        viewModel.npcAvatars.observe(viewLifecycleOwner) {
            val views = mutableListOf<View>()
            it.forEach { url ->
                val view = View.inflate(context, R.layout.user_npc_avatar_view, null) as? ImageView
                if (view != null) {
                    view.layoutParams = LinearLayout.LayoutParams(DisplayUtils.intDpToPx(32), DisplayUtils.intDpToPx(32))
                    ViewUtils.loadImage(view, url, null, null, circleCrop = true)
                    views.add(view)
                }
            }

            viewBinding.userDetailNpcAvatarList.setListData(views)
        }

        // Only a non-empty nickname updates the view model; the tab state then follows the badge's
        // current count.
        onResume {
            UserRepository.instance
                .userProfile?.nickname?.takeIf { it.isNotEmpty() }?.let {
                    viewModel.nickname.value = it
                    EventBus.getDefault().post(TabState(viewBinding.userDetailBadge.count > 0, Tab.Mine))
                }
        }

        runOnResumed {
            viewModel.loadProfile()

            // The 500 ms delayed task checks isSafeForUI() first, because the fragment may have
            // left the screen before it runs.
            ThreadUtils.getMainHandler().postDelayed({
                if (!isSafeForUI()) {
                    return@postDelayed
                }
                showEditGuideDelayed()
            }, 500)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeEvent(noticeEvent: NoticeEvent) {
        if (!isSafeForUI()) {
            return
        }
        val count = viewBinding.userDetailBadge.count
        // A count of -1 clears the badge; any other value is subtracted and clamped at 0. Example:
        // badge 5 with event 3 gives 2; with event 7 it gives 0.
        val newCount = if(noticeEvent.count == -1) 0 else max(count - noticeEvent.count, 0)
        viewBinding.userDetailBadge.setUnreadCount(newCount)
        EventBus.getDefault().post(TabState(newCount > 0, Tab.Mine))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvent(
            "page_view",
            mapOf("type" to "page_view", "event_page" to "mine_page")
        ).send()
    }

    /**
     * Sends the time from getElapsedTime() as this page's duration when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnalyticsEvent(
            "page_duration",
            mapOf("type" to "page_view", "event_page" to "mine_page", "duration" to getElapsedTime())
        ).send()
    }

    /**
     * The flag is cleared before the popup is shown, so the guide appears at most once per time
     * the flag is set.
     */
    private fun showEditGuideDelayed() {
        if (!UserRepository.instance.showEditGuide) {
            return
        }
        UserRepository.instance.showEditGuide = false
        showEditGuide()
    }

    private fun showEditGuide() {
        val guideBinding = UserEditGuideLayoutBinding.inflate(LayoutInflater.from(context))
        val popupWindow = PopupWindow(context).apply {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            contentView = guideBinding.root
        }
        // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the content's natural width
        // before it is shown.
        popupWindow.contentView.measure(0, 0)
        val contentWidth = popupWindow.contentView.measuredWidth
        // The x offset puts the popup's right edge 33dp right of the anchor's centre. Example:
        // content 200px, anchor 100px and 33dp = 99px give x = -200 + 50 + 99 = -51. The popup
        // sits 3dp below the anchor.
        popupWindow.showAsDropDown(viewBinding.userDetailEditTv, -contentWidth + viewBinding.userDetailEditTv.width / 2 + DisplayUtils.intDpToPx(33), DisplayUtils.intDpToPx(3))

        // The popup is dismissed on the next pause, inside runSafely, so it does not stay over
        // another screen.
        runOnceOnPause {
            ContextUtils.runSafely {
                if (popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }
        }
    }
}
