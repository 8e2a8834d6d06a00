package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * State of the notice page ([NoticeFragment]) that its child list ([NoticeListFragment], through
 * [NoticeHostViewModel]) follows: which notice to highlight and whether the list drops its top
 * padding.
 */
class NoticeViewModel : BaseViewModel() {

    /** Id of the notice to highlight and scroll to; set when a push for one notice opens the page. */
    val noticeId: MutableLiveData<Long> = MutableLiveData()

    private val topPaddingHidden: MutableLiveData<Boolean> = MutableLiveData(false)

    /** The notice the list should highlight; see [noticeId]. */
    fun targetNoticeId(): LiveData<Long> = noticeId

    /** Whether the list is shown without its top padding (false unless [setTopPaddingHidden] says so). */
    fun hideTopPadding(): LiveData<Boolean> = topPaddingHidden

    /** Shows the list with ([hidden] = false) or without its top padding. */
    fun setTopPaddingHidden(hidden: Boolean) {
        topPaddingHidden.value = hidden
    }

    /**
     * Called each time the page comes to the foreground: the app's notice notifications in the
     * status bar are cleared, since the user now sees the notices, and the current target notice is
     * posted again so the list highlights and scrolls to it anew.
     */
    fun refresh(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
        noticeId.value?.let { noticeId.value = it }
    }
}
