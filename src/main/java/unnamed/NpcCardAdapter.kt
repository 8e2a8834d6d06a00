/*
 * Shows NPC cards in a list: the adapter inflates one card layout per item and passes each
 * NpcCardItem to its view holder, which binds it through data binding. An NpcCardItem derives
 * display text, tone counts, play state and the tag list from a single NpcBean. After the tag row
 * is laid out, the holder trims the item's tags to those fully visible and records whether any
 * remain. Play and button clicks go to the two callbacks given to the adapter.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.drakeet.multitype.MultiTypeAdapter

class NpcCardAdapter(
    private val onClickPlay: (NpcCardAdapter.NpcCardItem) -> Unit,
    private val onClickButton: (NpcBean, Boolean) -> Unit
) : BaseListAdapter<NpcCardAdapter.NpcCardItem, NpcCardAdapter.NpcCardViewHolder>() {

    override fun onBindViewHolder(holder: NpcCardViewHolder, item: NpcCardItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcCardViewHolder {
        val view = inflater.inflate(R.layout.guide_npc_card_item, parent, false)
        return NpcCardViewHolder(view, onClickPlay, onClickButton)
    }

    class NpcCardItem(
        val npcBean: NpcBean
    ) : Identifiable, ImpressionItem by ExposureTracker("npc_card_view"), NpcItemEvent {
        /**
         * Beans sharing an npcGroupId count as the same item.
         */
        override val id: Long
            get() = npcBean.npcGroupId
        val portrait = npcBean.portrait
        val subtitle = npcBean.name
        /**
         * Trims the text, then collapses each run of two or more newlines into one, so three
         * newlines between two words become one.
         */
        val description = npcBean.desc.trim().replace(Regex("\\n{2,}"), "\n")
        val summary = npcBean.prologue
        val tagCounts: Map<String, Int> = npcBean.npcTone
        override val state = MutableLiveData<PlayState>(PlayState.Normal)
        /** The voice url fetched for the summary, kept once played. */
        var selectedTag: String? = null
        /** The summary, spoken in [tagCounts]' tones by the card's voice player. */
        override val name: String get() = summary
        override val counts: Map<String, Int> get() = tagCounts
        override val source: String? get() = selectedTag
        override fun updateSource(source: String?) {
            selectedTag = source
        }
        private val extras = mutableMapOf<String, Any?>()
        override fun getExtras() = extras
        val descriptionPresent = summary.isNotEmpty()
        /**
         * Needs a non-empty summary with text outside parentheses (something to speak), and a
         * non-empty tone map: then the voice button shows.
         */
        val showLinks = descriptionPresent && hasTextOutsideParentheses(summary) && npcBean.npcTone.isNotEmpty()
        /**
         * A null tag list becomes empty; it is held as LiveData so the holder can swap in a
         * shorter list after layout.
         */
        val npcTags = MutableLiveData<List<NpcTag>>(
            npcBean.tags.orEmpty().map {
                NpcTag(it)
            }
        )
        /**
         * Set first from the untrimmed tags and rewritten by the holder's pre-draw pass; the !!
         * holds because the LiveData starts with a non-null list.
         */
        var tagsEmpty = npcTags.value!!.isEmpty()

        // Statistics joined by "_", each "_" rendered as a divider drawable
        val statisticsText = SpannableStringBuilder().apply {
            listOf(
                getString(R.string.linked_by_user_str_1, TimeFormatUtils.formatCount(npcBean.npcStaticInfo.linkedUserNum)),
                getString(R.string.topic_count_str, TimeFormatUtils.formatCount(npcBean.npcStaticInfo.topicNum))
            ).joinToString("_").also { fullText ->
                append(fullText)
                // Every underscore in the joined text gets a one-character divider span, including
                // any inside the formatted strings; for "X_Y" the span covers index 1.
                fullText.forEachIndexed { index, c ->
                    if (c == '_') {
                        setSpan(
                            ResourceDrawableSpan(R.drawable.common_divider_ic),
                            index, index + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }

    class NpcTag(val name: String) : Identifiable {
        /**
         * NpcTag does not override hashCode, so the id comes from the instance's identity hash,
         * not from its name.
         */
        override val id = hashCode().toLong()
    }

    class NpcCardViewHolder(
        view: View,
        private val onClickPlay: (NpcCardItem) -> Unit,
        private val onClickButton: (NpcBean, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val tagAdapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(
                    NpcTag::class.java,
                    LayoutItemDelegate<NpcTag, GuideNpcTagItemBinding>(
                        R.layout.guide_npc_tag_item,
                        { it.binding = GuideNpcTagItemBinding.bind(it.itemView) },
                        { holder, model, _ -> holder.binding.root.text = model.name }
                    )
                )
            }
        }

        /**
         * The found activity becomes the lifecycle owner, so LiveData fields such as state and
         * npcTags refresh the layout; the holder is exposed to the layout as handler.
         */
        private val binding: GuideNpcCardItemBinding = GuideNpcCardItemBinding.bind(view).apply {
            lifecycleOwner = view.findActivity()
            handler = this@NpcCardViewHolder
        }

        fun bind(item: NpcCardItem) {
            // Schedules a one-shot check that runs after the tag row is laid out but before it
            // draws.
            if (!item.tagsEmpty) {
                // Drop the tags that do not fit completely into the visible row
                binding.npcTags.doOnPreDraw {
                    val lastCompletelyVisible = (binding.npcTags.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    val lastVisible = (binding.npcTags.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    Logger.e("ttt") { "${item.id}  pos:$lastCompletelyVisible  part:$lastVisible  ch:${binding.npcTags.childCount}  size:${item.npcTags.value?.size}" }
                    // Trims only when a tag is cut off and later tags exist: with 5 tags, fully
                    // visible up to index 2 and partly up to 3, tags 0 to 2 remain; if none fits
                    // fully (-1), the list becomes empty.
                    if (lastCompletelyVisible != lastVisible && lastCompletelyVisible < item.npcTags.value!!.size - 1) {
                        item.npcTags.value = item.npcTags.value!!.subList(0, lastCompletelyVisible + 1).toList()
                    }
                    // With tags left, the row still counts as empty while the RecyclerView has no
                    // child views.
                    if (item.npcTags.value!!.isNotEmpty()) {
                        item.tagsEmpty = binding.npcTags.childCount == 0
                    } else {
                        item.tagsEmpty = true
                    }
                }
            }
            // Runs the bindings now rather than on the next frame, so the view shows this item in
            // the current layout pass.
            binding.item = item
            binding.executePendingBindings()
        }

        fun onButtonClicked(isLeft: Boolean) {
            val npcBean = binding.item?.npcBean ?: return
            onClickButton(npcBean, isLeft)
        }

        fun onPlayClicked() {
            onClickPlay(binding.item ?: return)
        }
    }
}
