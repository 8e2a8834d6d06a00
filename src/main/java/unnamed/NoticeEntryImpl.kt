/*
 * Controls the notice entry badge. Start and refresh go to UmengPushHelper, and the notification
 * page opens through NoticeActivity. Binding a view reads the unread count on the background
 * dispatcher and shows it on the main dispatcher only for a logged-in user. A positive count posts
 * a Mine tab state event. With settings enabled, one command-message listener is registered to
 * push later unread counts to the bound view.
 */
package unnamed

import android.content.Context
import com.garsaren.glow.business.notice.impl.push.UmengMfrMessageActivity
import com.garsaren.glow.business.notice.impl.ui.NoticeActivity
import com.garsaren.glow.common.ui.view.NoticeBadgeView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ServiceImpl(NoticeBadgeController::class)
class NoticeEntryImpl : NoticeBadgeController {

    private var listener: CmdMessageListener? = null
    /**
     * The view is held weakly so the listener does not keep it alive. Once the reference is
     * cleared, the listener unregisters itself on its next message.
     */
    private var badgeView: WeakReference<NoticeBadgeView>? = null

    override fun initNotice(context: Context) {
        UmengPushHelper.notifyAppStart(context)
    }

    override fun bindNoticeEntryView(entryView: NoticeBadgeView, settingsEnabled: Boolean) {
        CoroutineScope(AppDispatchers.main()).launch {
            val number = withContext(AppDispatchers.background()) {
                NoticeApi.getUnreadNoticeCount()
            }
            if (AccountManager.isLoggedIn()) {
                entryView.setUnreadCount(number)
            }
            if (number > 0) {
                EventBusRegistry.getDefault().post(TabState(true, Tab.Mine))
            }

            // The null check keeps at most one listener registered. A later bind while a listener
            // is active neither adds another listener nor retargets badgeView to the new view.
            if (settingsEnabled && listener == null) {
                badgeView = WeakReference(entryView)
                val listener = object : CmdMessageListener {
                    override fun onCmdMessageReceived(messages: List<HintMessage>) {
                        val v = badgeView?.get()
                        // The view has been collected, so the field is cleared and the listener
                        // unregistered. A later bind can then register again.
                        if (v == null) {
                            this@NoticeEntryImpl.listener = null
                            ImConversationManager.removeCmdListener(this)
                            return
                        }
                        CoroutineScope(AppDispatchers.main()).launch {
                            messages.forEach { hintMessage ->
                                if (hintMessage is UnreadNoticeCountMessage) {
                                    if (AccountManager.isLoggedIn()) {
                                        v.setUnreadCount(hintMessage.unreadNoticeNumber)
                                        if (hintMessage.unreadNoticeNumber > 0) {
                                            EventBusRegistry.getDefault().post(TabState(true, Tab.Mine))
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override val label: String? = null
                }
                ImConversationManager.addCmdListener(listener)
                this@NoticeEntryImpl.listener = listener
            }
        }
    }

    override fun refreshNotice(context: Context) {
        UmengPushHelper.init(context)
    }

    override fun launchNotificationPage(context: Context, targetUid: Long, noticeId: Long?) {
        NoticeActivity.launch(context, targetUid, noticeId)
    }

    override val noticePageClass: Class<*> = UmengMfrMessageActivity::class.java

}
