package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * Binding of npc_about_fragment, the about tab of the NPC detail page ([NpcAboutFragment]). Once
 * [fragment], [viewModel] and [lifecycleOwner] are all set, the views follow the view model's
 * LiveData (description, tags, opening line and its voice state, the user's note, author) for as
 * long as the owner lives, and the clicks go to the fragment (note editor, memory sharing) and the
 * view model (voice). Setting them again after that has no further effect.
 */
class NpcAboutFragmentBinding private constructor(
    private val rootView: NestedScrollView,
    /** The NPC's description. */
    val descTv: TextView,
    /** The NPC's tags, shown with the fragment's tag adapter. */
    val npcTagRv: RecyclerView,
    /** The opening-line block, shown only when the NPC has an opening with text to speak. */
    val openLayout: View,
    /** Background of the opening line; tapping it plays or stops the voice. */
    val voiceBg: View,
    /** Play / stop / loading label of the voice. */
    val voicePlayTv: TextView,
    /** The opening line. */
    val openContentTv: TextView,
    /** The user's note block; tapping it opens the note editor. */
    val remarkLayout: View,
    /** How the NPC calls the user. */
    val remarkMeContentTv: TextView,
    /** The user's gender as the NPC knows it. */
    val remarkGenderContentTv: TextView,
    /** The user's extra note for the NPC. */
    val remarkNoteContentTv: TextView,
    /** Shares the chat with the NPC as an image; shown while there is a chat to share. */
    val memoryShareTv: TextView,
    /** The NPC's author. */
    val authorContentTv: TextView,
    /** When the NPC was created. */
    val authorTimeContentTv: TextView,
) : ViewBinding {

    private var bound = false

    /** The page that handles this tab's clicks. */
    var fragment: NpcAboutFragment? = null
        set(value) {
            field = value
            bindIfReady()
        }

    /** The detail page's view model whose data the views show. */
    var viewModel: NpcDetailViewModel? = null
        set(value) {
            field = value
            bindIfReady()
        }

    /** The owner that scopes the LiveData observers (the fragment's view lifecycle). */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            bindIfReady()
        }

    override fun getRoot(): View = rootView

    private fun bindIfReady() {
        val page = fragment ?: return
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        if (bound) return
        bound = true

        vm.descriptionText.observe(owner) { descTv.text = it }

        npcTagRv.layoutManager = LinearLayoutManager(npcTagRv.context, RecyclerView.HORIZONTAL, false)
        npcTagRv.adapter = page.tagAdapter
        vm.tagList.observe(owner) { tags ->
            page.tagAdapter.items = tags.orEmpty()
            page.tagAdapter.notifyDataSetChanged()
            npcTagRv.visibility = ViewUtils.visibleOrGone(!tags.isNullOrEmpty())
        }

        vm.hasOpeningTextFlag.observe(owner) { openLayout.visibility = ViewUtils.visibleOrGone(it == true) }
        vm.openingText.observe(owner) { openContentTv.text = it }
        vm.playState.state.observe(owner) { state ->
            voicePlayTv.setText(
                when (state) {
                    PlaybackState.Playing -> R.string.npc_about_stop_voice
                    PlaybackState.Loading -> R.string.npc_about_loading_voice
                    else -> R.string.npc_about_play_voice
                }
            )
        }
        voiceBg.setOnClickListener { vm.playVoice() }

        vm.remarkNameWithDefault.observe(owner) { remarkMeContentTv.text = it }
        vm.remarkNameText.observe(owner) { remarkMeContentTv.alpha = if (it == true) 1f else 0.5f }
        vm.genderText.observe(owner) { remarkGenderContentTv.text = it }
        vm.hasValidGender.observe(owner) { remarkGenderContentTv.alpha = if (it == true) 1f else 0.5f }
        vm.remarkNoteWithDefault.observe(owner) { remarkNoteContentTv.text = it }
        vm.remarkDescription.observe(owner) { remarkNoteContentTv.alpha = if (it == true) 1f else 0.5f }
        remarkLayout.setOnClickListener { page.openRemarkEditor() }

        vm.shouldShowChat.observe(owner) { memoryShareTv.visibility = ViewUtils.visibleOrGone(it == true) }
        memoryShareTv.setOnClickListener { page.shareMemory() }

        vm.npcDetailInfo.observe(owner) { info ->
            val author = info.npcBean.author?.name
            authorContentTv.visibility = ViewUtils.visibleOrGone(!author.isNullOrEmpty())
            authorContentTv.text = author?.let { ContextUtils.getString(R.string.npc_about_author, it) }
        }
        vm.createTime.observe(owner) {
            authorTimeContentTv.text = ContextUtils.getString(R.string.npc_about_created_at, it)
        }
    }

    companion object {
        /** Binds a view inflated from npc_about_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcAboutFragmentBinding {
            fun <T : View> find(id: Int, name: String): T =
                view.findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")
            return NpcAboutFragmentBinding(
                view as NestedScrollView,
                find(R.id.descTv, "descTv"),
                find(R.id.npcTagRv, "npcTagRv"),
                find(R.id.openLayout, "openLayout"),
                find(R.id.voiceBg, "voiceBg"),
                find(R.id.voicePlayTv, "voicePlayTv"),
                find(R.id.openContentTv, "openContentTv"),
                find(R.id.remarkLayout, "remarkLayout"),
                find(R.id.remarkMeContentTv, "remarkMeContentTv"),
                find(R.id.remarkGenderContentTv, "remarkGenderContentTv"),
                find(R.id.remarkNoteContentTv, "remarkNoteContentTv"),
                find(R.id.memoryShareTv, "memoryShareTv"),
                find(R.id.authorContentTv, "authorContentTv"),
                find(R.id.authorTimeContentTv, "authorTimeContentTv"),
            )
        }

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NpcAboutFragmentBinding =
            bind(inflater.inflate(R.layout.npc_about_fragment, parent, attachToParent))
    }
}
