/*
 * Hosts the notice screen, a data-bound page whose body is a child NoticeListFragment that gets
 * the same arguments. Launcher.create stores an optional notice id in the arguments, and
 * updateNoticeId pushes ids into the view model. Each resume refreshes the view model and sends a
 * page-view analytics event. When the fragment is destroyed, it sends the elapsed page time.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.notice.impl.R

class NoticeFragment : BaseScreenFragment() {

    companion object Launcher {
        fun create(notificationId: Long?): NoticeFragment {
            val fragment = NoticeFragment()
            val bundle = Bundle()
            // A null id leaves the bundle empty, but the arguments are still set, so after create
            // they are never null.
            notificationId?.let {
                bundle.putLong("NOTICE_ID", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int = R.layout.notice_fragment

    override val viewBinding: NoticeFragmentBinding
        get() = super.viewBinding as NoticeFragmentBinding

    override val viewModel: NoticeViewModel by viewModels()

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        // The tag check stops a second copy from being added when the fragment is recreated and
        // its child manager has already restored the list.
        if (childFragmentManager.findFragmentByTag("javaClass") == null) {
            val fragment = NoticeListFragment()
            fragment.arguments = this.arguments
            childFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, "javaClass")
                .commit()
        }
    }

    fun closePage() {
        activity?.finish()
    }

    // Only positive ids are forwarded to the view model
    fun updateNoticeId(noticeId: Long) {
        noticeId.takeIf { it > 0L }?.let {
            viewModel.noticeId.value = it
        }
    }

    override fun bindView(view: View): ViewBinding {
        return NoticeFragmentBinding.bind(view).apply {
            setFragment(this@NoticeFragment)
            lifecycleOwner = this@NoticeFragment.viewLifecycleOwner
            setViewModel(this@NoticeFragment.viewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsEvent(
            "page_duration", mapOf(
                "type" to "page_view",
                "event_page" to "notice_page",
                "duration" to getElapsedTime()
            )
        ).send()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, notices are reloaded whenever the page comes back
        // into view.
        viewModel.refresh(requireContext())
        AnalyticsEvent(
            "page_view", mapOf(
                "type" to "page_view",
                "event_page" to "notice_page"
            )
        ).send()
    }


}
