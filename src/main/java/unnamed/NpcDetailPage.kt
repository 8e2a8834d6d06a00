package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The NPC detail page hosted by [NpcDetailActivity]: header with portrait and name, top bar,
 * and the tabs (about, topics, memories). Its work is split over delegates that attach to it in
 * [onCreate]: the top bar ([presenter]), the look ([NpcDetailLookDelegate]), the tabs
 * ([NpcTabsInitializer]), the private album ([PrivateAlbumController]) and the page events
 * ([NpcDetailEventRegistrar]). The NPC is given by [create].
 */
class NpcDetailPage : BaseScreenFragment(),
    NpcDetailDelegates.NpcLookListener by NpcDetailLookDelegate(),
    TabRegistry.Listener by NpcTabsInitializer(),
    PrivateAlbumListener by PrivateAlbumController() {

    /** The top bar; bound to this page in [onCreate]. */
    val presenter: NpcTopBarContract.Presenter = NpcDetailTopBarPresenter()

    private val eventRegistrar: NpcDetailContract.EventRegistrar<NpcDetailPage> = NpcDetailEventRegistrar()

    override val layoutId: Int = R.layout.npc_detail_fragment

    /** The NPC group id from the arguments; -1 when absent. */
    val npcGroupId: Long
        get() = arguments?.getLong(NpcDetailActivity.EXTRA_GROUP_ID_KEY, -1L) ?: -1L

    override val viewModel: NpcDetailViewModel by viewModels {
        NpcDetailViewModel.NpcDetailViewModelFactory(npcGroupId)
    }

    /** The page's data binding; valid between onViewCreated and onDestroyView. */
    override val viewBinding: NpcDetailBinding2
        get() = super.viewBinding as NpcDetailBinding2

    /** Subscribed for [NpcStateEvent]s (private album changes). */
    override val isEventBusEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegates register observers and result launchers, which must happen before the
        // page starts.
        presenter.bind(this)
        registerTab()
        registerPrivateGallery()
        eventRegistrar.registerEvent(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The look delegate also listens to the app bar, so it registers once the binding exists
        // (still before the page starts, as its result launcher needs).
        registerLook()
    }

    /** Binds the layout to the view model and to this page as event handler. */
    override fun bindView(view: View): ViewBinding = NpcDetailBinding2.bind(view).also {
        it.lifecycleOwner = viewLifecycleOwner
        it.setViewModel(viewModel)
        it.setEventHandler(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    /** Closes the hosting activity. */
    fun finishActivity() {
        presenter.finishActivity()
    }

    /** Opens the UGC editor of the shown NPC; does nothing before the NPC is loaded. */
    fun openAvatarEditor() {
        val npcBean = viewModel.npcDetailInfo.value?.npcBean ?: return
        ServiceLocator.getFirst(UgcNavigator::class.java).openNpcDetail(context, npcBean)
    }

    /** Private-album state changes of any NPC; the album delegate keeps those of this NPC. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcStateChanged(event: NpcStateEvent) {
        onNpcStateEvent(event)
    }

    companion object {
        /** A page showing NPC group [groupId]. */
        fun create(groupId: Long): NpcDetailPage = NpcDetailPage().apply {
            arguments = Bundle().apply { putLong(NpcDetailActivity.EXTRA_GROUP_ID_KEY, groupId) }
        }
    }
}
