package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.ui.view.avatar.AvatarView

/**
 * Views of npc_big_card_list_item, filled from [model] (an [NpcBigCardAdapter.NpcCardItem]):
 * avatar, name, origin badge, public/review state (own-created lists only), status line, tags
 * (through the presenter's tag adapter), description, and the voice button that follows the
 * card's playback state. Clicks go to the [setPresenter] holder. Tags and playback state are
 * observed with the owner given to [setLifecycleOwner]; without one they are read once.
 */
class NpcBigCardBinding private constructor(private val rootView: View) : ViewBinding {

    val avatar: AvatarView = rootView.findViewById(R.id.avatar)
    val npcName: TextView = rootView.findViewById(R.id.npcName)
    val npcOriginBadge: TextView = rootView.findViewById(R.id.npcOriginBadge)
    val npcStateTv: TextView = rootView.findViewById(R.id.npcStateTv)
    val npcStatus: TextView = rootView.findViewById(R.id.npcStatus)
    val npcMore: TextView = rootView.findViewById(R.id.npcMore)
    val npcTags: RecyclerView = rootView.findViewById(R.id.npcTags)
    val npcContent: TextView = rootView.findViewById(R.id.npcContent)
    val npcPlay: TextView = rootView.findViewById(R.id.npcPlay)
    val npcChat: TextView = rootView.findViewById(R.id.npcChat)

    private var lifecycleOwner: LifecycleOwner? = null
    private var presenter: NpcBigCardAdapter.NpcCardViewHolder? = null

    private val tagsObserver = Observer<List<NpcBigCardAdapter.NpcTagItem>> { showTags(it) }
    private val stateObserver = Observer<PlaybackState> { showState(it) }

    /** The card shown; setting it fills the views and moves the observers to the new item. */
    var model: NpcBigCardAdapter.NpcCardItem? = null
        set(value) {
            field?.let {
                it.tagsLiveData.removeObserver(tagsObserver)
                it.state.removeObserver(stateObserver)
            }
            field = value
            if (value != null) fill(value)
        }

    init {
        npcTags.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** The owner whose lifecycle scopes the tag and playback observers. */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        model?.let { fill(it) }
    }

    /** The holder that receives the card's clicks and provides the tag adapter. */
    fun setPresenter(holder: NpcBigCardAdapter.NpcCardViewHolder?) {
        presenter = holder
        npcTags.adapter = holder?.getTagAdapter()
        rootView.setOnClickListener { presenter?.onCardClicked() }
        npcChat.setOnClickListener { presenter?.onChatClicked() }
        npcMore.setOnClickListener { presenter?.onMoreClicked(it) }
        npcPlay.setOnClickListener { presenter?.onPlayClicked() }
    }

    /** Views are filled at once when [model] is set, so this only exists for callers' symmetry. */
    fun executePendingBindings() = Unit

    private fun fill(item: NpcBigCardAdapter.NpcCardItem) {
        avatar.bindAvatar(item.npcBean.portrait)
        npcName.text = item.contentSpan
        npcOriginBadge.text = item.originBadge.orEmpty()
        npcOriginBadge.visibility = if (item.showOriginBadge) View.VISIBLE else View.GONE
        npcStateTv.text = item.statusText
        npcStateTv.visibility = if (item.isOwnCreatedFlag) View.VISIBLE else View.GONE
        npcStatus.text = item.statusBuilder
        npcContent.text = item.contentText
        npcContent.visibility = if (item.contentText.isEmpty()) View.GONE else View.VISIBLE
        npcPlay.visibility = if (item.canShowTags) View.VISIBLE else View.INVISIBLE
        val owner = lifecycleOwner
        item.tagsLiveData.removeObserver(tagsObserver)
        item.state.removeObserver(stateObserver)
        if (owner != null) {
            item.tagsLiveData.observe(owner, tagsObserver)
            item.state.observe(owner, stateObserver)
        } else {
            showTags(item.tagsLiveData.value)
            showState(item.state.value)
        }
    }

    private fun showTags(tags: List<NpcBigCardAdapter.NpcTagItem>?) {
        val list = tags.orEmpty()
        npcTags.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        presenter?.getTagAdapter()?.let { adapter ->
            adapter.items = list
            @Suppress("NotifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }
    }

    private fun showState(state: PlaybackState?) {
        npcPlay.text = when (state) {
            PlaybackState.Loading -> "Loading voice…"
            PlaybackState.Playing -> "Stop voice"
            else -> rootView.context.getString(R.string.homeuser_npc_card_play)
        }
    }

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_big_card_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcBigCardBinding = NpcBigCardBinding(view)
    }
}
