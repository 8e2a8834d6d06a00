/*
 * Backs a page that edits an NPC remark made of a title, a description and a gender. The three
 * inputs are LiveData fields that drive submitEnabled and are read again at submit time.
 * onSubmitClick first builds a styled preview on Dispatchers.Default through
 * getNpcRelationPromptSpan. A blank preview submits at once; otherwise a confirmation dialog shows
 * the preview and submits on confirm. updateNpcRelation then either broadcasts the change, returns
 * the new Remark to the activity and finishes, or re-enables submitting.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.common.bean.npc.Remark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NpcRemarkViewModel(
    private val npcId: Long,
    npcName: String,
    val remark: Remark?
) : BaseViewModel() {
    /**
     * Both prompt strings are formatted once, at construction, with the NPC's name.
     */
    val callMeText = MainThreadRunner.getString(R.string.npc_call_me, npcName)
    /**
     * The title and description start from the existing remark when there is one and stay null
     * otherwise.
     */
    val titleInput = MutableLiveData<String>().apply { remark?.let { value = it.title } }

    val extraSettingText = MainThreadRunner.getString(R.string.extra_setting_to_npc, npcName)
    val descInput = MutableLiveData<String>().apply {
        remark?.let { value = it.note }
    }
    /**
     * With no remark the gender is 0, which the rule below treats as not chosen.
     */
    val gender = MutableLiveData<Int>(remark?.userGender ?: 0)
    /**
     * With no existing remark and an empty title and description, a gender of 1 or 2 is still
     * required: gender 0 gives false and gender 2 gives true. Input equal to the remark's title,
     * note and gender also gives false. With no remark, these fields compare against null, so a
     * non-null title passes.
     */
    val submitEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().merge(
        titleInput, descInput, gender, false
    ) { title, desc, genderValue ->
        if (remark == null
            && title.isNullOrEmpty()
            && desc.isNullOrEmpty()
        ) {
            if (genderValue == null || genderValue !in 1..2) {
                return@merge false
            }
        }
        if (title == remark?.title
            && desc == remark?.note
            && genderValue == remark?.userGender
        ) {
            return@merge false
        }
        true
    }
    val submitting = MutableLiveData(false)
    /**
     * This is a factory rather than one span, because setting the same span object again on a text
     * moves it. Each inserted label needs its own instance.
     */
    private val promptSpanStyle = {
        PromptSpanStyle(
            Color.parseColor("#F5F7FC"),
            DensityUtils.dpToPxRounded(4f),
            DensityUtils.dpToPxRounded(8f),
            DensityUtils.dpToPxTruncated(11f),
            MainThreadRunner.getColor(R.color.c1_60)
        )
    }

    /**
     * Returns the styled dialog preview, the label-plus-content text and the raw content. A null
     * repository preview or any exception yields three empty values, which onSubmitClick takes as
     * a signal to skip the dialog.
     */
    private suspend fun getNpcRelationPromptSpan(
        npcId: Long,
        title: String,
        desc: String,
        gender: Int
    ): Triple<SpannableString, SpannableString, String> {
        return withContext(Dispatchers.Default) {
            val errResult =
                Triple(SpannableString(""), SpannableString(""), "")
            val content = NpcRepository2.instance.previewNpcRemark(
                npcId, title, desc, gender
            ) ?: return@withContext errResult

            try {
                // 半成品预览结果
                val preview = SpannableStringBuilder().apply {
                    append(content.content?.trimEnd('\n'))
                    // Highlights are applied before any label is inserted, so they index the
                    // server text. A range is skipped unless its length is positive and both ends
                    // lie within the text.
                    content.highlights?.forEach { range ->
                        if (range.start in 0..length
                            && range.length > 0
                            && range.start + range.length in 0..length
                        ) {
                            setSpan(
                                ForegroundColorSpan(
                                    MainThreadRunner.getColor(R.color.c1)
                                ),
                                range.start,
                                range.start + range.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    "称呼我为${titleInput.value}。".let { callMeText ->
                        indexOf(callMeText).takeIf { it > -1 }
                            ?.plus(callMeText.length)?.apply apply@ {
                                // Inside this apply, this is the offset just past the sentence
                                // built from titleInput, while insert and length refer to the
                                // builder. The four trailing spaces stay unstyled: a two-character
                                // label becomes six characters, styled from 0 to 2.
                                if (this !in 0..length) return@apply
                                insert(
                                    this, SpannableString(
                                        MainThreadRunner.getString(R.string.my_call) +
                                                "    "
                                    ).apply {
                                        setSpan(
                                            promptSpanStyle(),
                                            0,
                                            length - 4,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                )
                            }
                    }
                    "我是${if (gender == 1) "男" else "女"}性".let { genderText ->
                        // the label goes one character after the gender sentence
                        (indexOf(genderText).takeIf { it > -1 }?.plus(genderText.length + 1))?.apply apply@ {
                            // This runs after the title label is inserted, so it searches the
                            // already-changed text. Gender 1 picks one word and any other value
                            // picks the other.
                            if (this !in 0..length) return@apply
                            insert(
                                this, SpannableString(
                                    MainThreadRunner.getString(R.string.my_gender) +
                                            "    "
                                ).apply {
                                    setSpan(
                                        promptSpanStyle(),
                                        0,
                                        length - 4,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            )
                        }
                    }

                    // The label goes after the last occurrence of the description, with one space
                    // on each side. The style covers 1 to length minus 1, so it skips both spaces.
                    descInput.value.takeIf { it.isValidText() }?.let { desc ->
                        lastIndexOf(desc).takeIf { it > -1 }?.plus(desc.length)?.apply apply@{
                            if (this !in 0..length) return@apply
                            insert(this, SpannableString(
                                " " + MainThreadRunner.getString(R.string.extra_setting) +
                                        " "
                            ).apply {
                                setSpan(
                                    promptSpanStyle(),
                                    1,
                                    length - 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            })
                        }
                    }

                }

                // The second text is the label in c1_60 followed by the content in c32, with the
                // highlight ranges recoloured c1_60 over the whole-text colour.
                val previewText = SpannableStringBuilder().apply {
                    append(SpannableString(content.label).apply {
                        setWholeSpan(ForegroundColorSpan(
                            MainThreadRunner.getColor(R.color.c1_60)))
                    })
                    append(SpannableString(content.content).apply {
                        setWholeSpan(
                            ForegroundColorSpan(
                                MainThreadRunner.getColor(R.color.c32)
                            )
                        )

                        content.highlights?.forEach { range ->
                            if (range.start in 0..preview.length
                                && range.length > 0
                                && range.start + range.length in 0..preview.length
                            ) {
                                setSpan(
                                    ForegroundColorSpan(
                                        MainThreadRunner.getColor(R.color.c1_60)
                                    ),
                                    range.start,
                                    range.start + range.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    })
                }
                // valueOf copies each builder into a SpannableString, and a null content becomes
                // an empty third value.
                Triple(
                    SpannableString.valueOf(preview),
                    SpannableString.valueOf(previewText),
                    content.content ?: ""
                )
            } catch (e: Exception) {
                errResult
            }
        }
    }

    /**
     * Builds this view model from the page's arguments whatever modelClass is requested, hence the
     * unchecked cast.
     */
    class NpcRemarkViewModelFactory(
        private val npcId: Long,
        private val npcName: String,
        private val remark: Remark?
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NpcRemarkViewModel(npcId, npcName, remark) as T
        }
    }

    fun setGender(gender: Int) {
        this.gender.value = gender
    }

    /**
     * Sets submitting before the network call, so onSubmitClick ignores clicks while the update
     * runs.
     */
    private fun updateNpcRelation(fragment: NpcRemarkPage) {
        submitting.value = true
        loadingState.value = LoadingState()
        viewModelScope.launch(Dispatchers.Default) {
            // Null title and description become empty strings, while gender is passed as it is.
            val result = NpcRepository2.instance.updateNpcRemark(
                npcId,
                titleInput.value ?: "",
                descInput.value ?: "",
                gender.value
            )
            withContext(Dispatchers.Main) {
                loadingState.value = TextContent()
                // If result.isCountZero() holds, the new title is broadcast, the edited Remark
                // goes back as the activity result under NPC_REMARK_KEY, and the activity closes.
                // Otherwise result.copyText() runs and submitting is cleared so the user can
                // retry.
                if (result.isCountZero()) {
                    EventBusRegistry.instance.post(
                        NpcRemarkChangedEvent(
                            npcId, titleInput.value ?: ""
                        )
                    )
                    fragment.activity?.let {
                        Intent().apply {
                            putExtra(
                                "NPC_REMARK_KEY", Remark(
                                    title = titleInput.value ?: "",
                                    note = descInput.value ?: "",
                                    userGender = gender.value ?: 0
                                )
                            )
                        }.let { intent ->
                            it.setResult(
                                9527, intent
                            )
                        }
                    }
                    fragment.activity?.finish()
                } else {
                    result.copyText()
                    submitting.postValue(false)
                }
            }
        }
    }

    /**
     * Only updateNpcRelation sets this flag, so clicks during the preview step still pass.
     */
    fun onSubmitClick(fragment: NpcRemarkPage) {
        if (submitting.value == true) return
        // Main.immediate starts at once when already on the main thread, and the preview itself
        // moves to Dispatchers.Default.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            val promptSpan = getNpcRelationPromptSpan(
                npcId,
                titleInput.value ?: "",
                descInput.value ?: "",
                gender.value ?: 0
            )
            // Every failure path in the preview gives a blank first value, so those cases submit
            // without confirmation.
            if (promptSpan.first.isBlank()) {
                updateNpcRelation(fragment)
                return@launch
            }

            // The dialog shows both preview texts and carries the raw content in its event
            // parameters, and confirming runs the same submit.
            ServiceLocator.getFirst(UgcNavigator::class.java).showPromptPreviewDialog(
                fragment.childFragmentManager,
                MainThreadRunner.getString(R.string.npc_relation_info_confirm),
                promptSpan.first,
                promptSpan.second,
                UgcPromptEventParams(
                    "trammels_page",
                    promptSpan.third
                )
            ) {
                updateNpcRelation(fragment)
            }
        }
    }
}
