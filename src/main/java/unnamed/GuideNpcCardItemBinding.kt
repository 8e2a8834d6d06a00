package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.guide.impl.R

/**
 * Card of guide_npc_card_item (the NPC the newbie guide recommends). [executePendingBindings]
 * shows [item]: avatar, name, statistics, description, the summary with its voice button (when
 * the item can be played) and the tag row. Through [lifecycleOwner] the voice button follows the
 * item's play state and the tag row its tag list. Taps go to [handler]: the voice button to
 * onPlayClicked, the two buttons to onButtonClicked (left = true).
 */
class GuideNpcCardItemBinding private constructor(
    private val rootView: LinearLayout,
    val avatarIv: ImageView,
    val nameTv: TextView,
    val statisticsTv: TextView,
    val descriptionTv: TextView,
    val summaryTv: TextView,
    val playBtn: TextView,
    val npcTags: RecyclerView,
    val leftBtn: TextView,
    val rightBtn: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** Owner of the play-state and tag observations; without one they show the values at bind time. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The holder using this binding; it owns the tag adapter and receives the taps. */
    var handler: NpcCardAdapter.NpcCardViewHolder? = null
        set(value) {
            field = value
            npcTags.adapter = value?.tagAdapter
        }

    /** The card to show on the next [executePendingBindings]. */
    var item: NpcCardAdapter.NpcCardItem? = null

    private var observedState: LiveData<PlayState>? = null
    private var observedTags: LiveData<List<NpcCardAdapter.NpcTag>>? = null

    private val stateObserver = Observer<PlayState> { showState(it) }

    private val tagsObserver = Observer<List<NpcCardAdapter.NpcTag>> { showTags(it) }

    init {
        npcTags.layoutManager = LinearLayoutManager(npcTags.context, LinearLayoutManager.HORIZONTAL, false)
        playBtn.setOnClickListener { handler?.onPlayClicked() }
        leftBtn.setOnClickListener { handler?.onButtonClicked(true) }
        rightBtn.setOnClickListener { handler?.onButtonClicked(false) }
    }

    /** Shows [item] now and moves the observations to it. */
    fun executePendingBindings() {
        observedState?.removeObserver(stateObserver)
        observedTags?.removeObserver(tagsObserver)
        observedState = null
        observedTags = null
        val card = item ?: return
        avatarIv.loadImage(card.portrait, circleCrop = true)
        nameTv.text = card.subtitle
        statisticsTv.text = card.statisticsText
        descriptionTv.text = card.description
        descriptionTv.isVisible = card.description.isNotEmpty()
        summaryTv.text = card.summary
        summaryTv.isVisible = card.descriptionPresent
        playBtn.isVisible = card.showLinks
        showState(card.state.value)
        showTags(card.npcTags.value.orEmpty())
        lifecycleOwner?.let { owner ->
            card.state.observe(owner, stateObserver)
            card.npcTags.observe(owner, tagsObserver)
            observedState = card.state
            observedTags = card.npcTags
        }
    }

    private fun showState(state: PlayState?) {
        playBtn.setText(
            when (state) {
                PlayState.Loading -> R.string.newbie_npc_voice_loading
                PlayState.Playing -> R.string.newbie_npc_voice_stop
                else -> R.string.newbie_npc_voice_play
            }
        )
    }

    private fun showTags(tags: List<NpcCardAdapter.NpcTag>) {
        npcTags.isVisible = tags.isNotEmpty()
        val adapter = handler?.tagAdapter ?: return
        adapter.items = tags
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** Binds a card inflated from guide_npc_card_item. */
        @JvmStatic
        fun bind(view: View): GuideNpcCardItemBinding = GuideNpcCardItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.npcCardAvatarIv),
            view.findViewById(R.id.npcCardNameTv),
            view.findViewById(R.id.npcCardStatisticsTv),
            view.findViewById(R.id.npcCardDescriptionTv),
            view.findViewById(R.id.npcCardSummaryTv),
            view.findViewById(R.id.npcCardPlayBtn),
            view.findViewById(R.id.npcTags),
            view.findViewById(R.id.npcCardLeftBtn),
            view.findViewById(R.id.npcCardRightBtn),
        )
    }
}
