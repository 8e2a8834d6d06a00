/*
 * Drives a page that either creates a topic or links a topic with an NPC, with the TopicType
 * choosing which inputs init prefills, which request is sent and which inputs hasAnyInput checks.
 * The text inputs and the chosen NPC are LiveData that feed submitEnabled, while submitting drives
 * actionLabel and blocks repeated submits. A create click logs an event, fetches a preview prompt
 * and, if the preview is non-blank, shows a confirmation dialog before createOrLinkTopic.
 * createOrLinkTopic sends the request off the main thread, and handleResp either shows a toast or
 * opens the NPC conversation and finishes the activity.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.arch.core.util.Function
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through ViewModelFactory; topic and npc may be null, but the link paths need topic.topicId
 * and init needs npc for LinkTopic and LinkNpcAndTopic.
 */
class TopicViewModel(
    val type: TopicType,
    val topic: UgcTopic?,
    val npc: UgcNpc?,
    private val eventParams: UgcEventParams,

    ) : BaseViewModel() {

  /**
   * Set once in init to a prompt string that depends on type.
   */
  val hintText = MutableLiveData("")

  /**
   * Null and blank values count as empty both in submitEnabled and in hasAnyInput.
   */
  val titleInput = MutableLiveData<String?>()
  val descInput = MutableLiveData<String?>()
  val opinionInput = MutableLiveData<String?>()
  val opinionReferInput = MutableLiveData<String?>()

  /**
   * The chosen NPC; its npcGroupId is the key for the submit request and for the conversation
   * opened after success, so nothing is submitted while it is null.
   */
  val npcBean = MutableLiveData<NpcBean?>()
  /**
   * Null while no NPC is chosen; otherwise the already_link string with the NPC name filled in.
   */
  val npcLabel = npcBean.map { it?.let(AlreadyLinkMapper::apply) }

  /**
   * Recomputed whenever any of the five sources changes; it is true only when all four texts are
   * non-blank and an NPC is set.
   */
  val submitEnabled = MediatorLiveData<Boolean>().merge(
    titleInput,
    descInput,
    opinionInput,
    opinionReferInput,
    npcBean
  ) { title, desc, opinion, opinionRefer, npc -> ValidInputPredicate.invoke(title, desc, opinion, opinionRefer, npc) }

  /**
   * Goes true when a submit starts and back to false only on a failed response; after success it
   * stays true while the activity finishes.
   */
  val submitting = MutableLiveData(false)

  /**
   * CreateTopic shows creating or finish_create, and every link type shows linking or finish_link,
   * depending on whether a submit is running.
   */
  val actionLabel: LiveData<String> = submitting.map {
    when (type) {
      TopicType.CreateTopic -> {
        if (it) {
          getString(R.string.creating)
        } else {
          getString(R.string.finish_create)
        }
      }

      TopicType.LinkNpc, TopicType.ParticipateTopic, TopicType.LinkTopic, TopicType.LinkNpcAndTopic -> {
        if (it) {
          getString(R.string.linking)
        } else {
          getString(R.string.finish_link)
        }
      }
    }
  }

  /**
   * Written by the coroutine in init and passed to the connect sheet; it reads 0 until the load
   * ends, and also when the result or its list is null.
   */
  private var npcCount: Int = 0

  /**
   * LinkTopic and LinkNpcAndTopic require npc; npc!! throws when it is null.
   */
  init {
    when (type) {
      // LinkNpc is given the topic; the NPC is picked on the page.
      TopicType.ParticipateTopic, TopicType.LinkNpc -> {
        titleInput.value = topic?.name
        descInput.value = topic?.body
        hintText.value = getString(R.string.link_npc)
      }

      TopicType.LinkTopic, TopicType.LinkNpcAndTopic -> {
        titleInput.value = topic?.name
        descInput.value = topic?.body
        npcBean.value = NpcBean(
          false,
          name = npc!!.name,
          npcGroupId = npc.npcId,
          portrait = npc.portrait
        )
        hintText.value = getString(R.string.link_topic)
      }

      TopicType.CreateTopic -> {
        hintText.value = getString(R.string.create_topic)
      }
    }

    // Counts the user's own NPCs for this topic with the cache skipped; a null topic passes a null
    // topic id.
    viewModelScope.launch(AsyncHandlers.getPrimaryDispatcher()) {
      val npcrepository = ServiceLocator.getFirst(NpcRepository3::class.java)
      npcCount = npcrepository.getNpcBeansCreatedByMe(topic?.topicId, 0, ignoreCache = true)?.npcList?.size ?: 0
    }
  }

  /**
   * Does nothing if the fragment cannot take UI work; otherwise the sheet gets the topic id, the
   * currently chosen NPC id and npcCount.
   */
  fun onConnectNpcClick(fragment: UgcTopicFragment) {
    if (!fragment.isSafeForUI()) {
      return
    }

    UgcConnectNpcBottomSheetFragment.show(
      fragment.childFragmentManager,
      "CONNECT_NPC_REQUEST_KEY",
      topic?.topicId,
      npcBean.value?.npcGroupId,
      npcCount
    )
  }

  fun onCreateClick(fragment: UgcTopicFragment) {
    PortraitEventTracker.trackTopicConfirm(
      entrance = eventParams.entrance,
      topicGroupId = topic?.topicId,
      npcGroupId = npc?.npcId,
      topicType = type,
      topicName = titleInput.value.orEmpty(),
      topicDesc = descInput.value.orEmpty(),
      topicOpinion = opinionInput.value.orEmpty(),
      topicOpinionRefer = opinionReferInput.value.orEmpty()
    )

    // Runs on the main dispatcher so the dialog can be shown, while getTopicPromptSpan moves the
    // network call onto the primary dispatcher.
    viewModelScope.launch(AsyncHandlers.getFastMainScope().immediate) {
      val (previewPrompt, createdPrompt, pId) = getTopicPromptSpan()
      // A blank preview, whether from a null response or a failed span build, skips the
      // confirmation and submits at once.
      if (previewPrompt.isBlank()) {
        createOrLinkTopic(fragment)
      } else {
        UgcPromptDialog.show(
          fragment.childFragmentManager,
          getString(R.string.topic_info_confirm),
          previewPrompt,
          createdPrompt,
          UgcPromptEventParams(
            eventPage = EVENT_PAGE_NAME,
            prompt = pId
          )
        ) {
          createOrLinkTopic(fragment)
        }
      }
    }
  }

  /**
   * Returns empty spans and an empty id unless previewTopic gives a response and buildPromptSpan
   * succeeds; without a chosen NPC it sends 0L as the group id.
   */
  private suspend fun getTopicPromptSpan(): TripleHolder<SpannableString, SpannableString, String> =
    withContext(AsyncHandlers.getPrimaryDispatcher()) {
      var triple = TripleHolder<SpannableString, SpannableString, String>(
        SpannableString(""),
        SpannableString(""),
        ""
      )
      val title = titleInput.value.orEmpty()
      val desc = descInput.value.orEmpty()
      val npcGroupId = npcBean.value?.npcGroupId ?: 0L
      val opinion = opinionInput.value.orEmpty()
      val opinionRefer = opinionReferInput.value.orEmpty()
      val respData = NpcRepository.instance.previewTopic(
        title,
        desc,
        npcGroupId,
        opinion,
        opinionRefer
      )
      if (respData != null) {
        try {
          triple = buildPromptSpan(respData)
        } catch (exception: Exception) {
          // the empty prompt is kept when the spans cannot be built
        }
      }
      return@withContext triple
    }

  /**
   * Builds three values: the preview with word marks tinted c1 and label chips inserted after the
   * description and reference texts; createdPrompt tinted c1_60 followed by the full preview
   * tinted c36 with marks in c1_60; and the raw preview text.
   */
  private fun buildPromptSpan(data: PromptTemplateResponse): TripleHolder<SpannableString, SpannableString, String> {
    val previewStart = SpannableStringBuilder().apply {
      append(data.previewPrompt?.trimEnd('\n'))
      if (data.wordMark != null) {
        val wordMarkColor = getColor(R.color.c1)
        for (mark in data.wordMark) {
          // Marks that fall outside the trimmed text are skipped: with length 10, a mark at start
          // 8 with length 3 ends at 11 and gets no span.
          if (mark.start in 0..length && mark.length > 0 && mark.start + mark.length in 0..length) {
            setSpan(
              ForegroundColorSpan(wordMarkColor),
              mark.start,
              mark.start + mark.length,
              SPAN_EXCLUSIVE_EXCLUSIVE
            )
          }
        }
      }

      // Looks for the first place where the description text occurs; for "a cat sat" and desc
      // "cat", indexOf gives 2, so the chip goes in at 5, right after "cat".
      descInput.value.let { if (!it.isNullOrBlank()) it else null }?.let { content ->
        indexOf(content)
          .let { if (it > -1) it else null }
          ?.let { indexOfContent ->
            val insertStart = indexOfContent + content.length
            if (insertStart in 0..length) {
              // The label is padded with a space on each side, and the style spans 1 to length-1,
              // so the spaces stay outside the styled chip.
              val insertSpan = SpannableString(" ${getString(R.string.topic_desc)} ")
              insertSpan.setSpan(
                PromptSpanStyleFactory(),
                1,
                insertSpan.length - 1,
                SPAN_EXCLUSIVE_EXCLUSIVE
              )
              insert(insertStart, insertSpan)
            }
          }
      }

      // Runs after the description chip is inserted, so lastIndexOf searches the text as already
      // changed and finds the last match of the reference text.
      opinionReferInput.value.let { if (!it.isNullOrBlank()) it else null }?.let { content ->
        lastIndexOf(content)
          .let { if (it > -1) it else null }
          ?.let { indexOfContent ->
            val insertStart = indexOfContent + content.length
            if (insertStart in 0..length) {
              val insertSpan = SpannableString(" ${getString(R.string.topic_opinions_refer)} ")
              insertSpan.setSpan(
                PromptSpanStyleFactory(),
                1,
                insertSpan.length - 1,
                SPAN_EXCLUSIVE_EXCLUSIVE
              )
              insert(insertStart, insertSpan)
            }
          }
      }
    }

    // The whole createdPrompt is tinted c1_60; the span is only set when the text is non-empty.
    val promptEnd = SpannableStringBuilder().apply {
      append(data.createdPrompt)
      val size = length
      if (size > 0) {
        setSpan(ForegroundColorSpan(getColor(R.color.c1_60)), 0, size, SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }

    // Built from the untrimmed previewPrompt, so the mark offsets apply to the text exactly as the
    // response sent it.
    val previewPromptSpan = SpannableString(data.previewPrompt)
    previewPromptSpan.setWholeSpan(ForegroundColorSpan(getColor(R.color.c36)))
    if (data.wordMark != null) {
      for (mark in data.wordMark) {
        if (mark.start in 0..previewPromptSpan.length && mark.start + mark.length in 0..previewPromptSpan.length) {
          previewPromptSpan.setSpan(
            ForegroundColorSpan(getColor(R.color.c1_60)),
            mark.start,
            mark.start + mark.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }
      }
    }
    promptEnd.append(previewPromptSpan)

    // The third value becomes the prompt field of the dialog's event params.
    return TripleHolder(
      SpannableString.valueOf(previewStart),
      SpannableString.valueOf(promptEnd),
      data.previewPrompt ?: ""
    )
  }

  private fun createOrLinkTopic(fragment: Fragment) {
    // Without a chosen NPC nothing is sent; the submitting check stops a second request while one
    // is running.
    val requestKey = npcBean.value?.npcGroupId ?: return
    if (submitting.value == true) {
      return
    }
    submitting.value = true
    viewModelScope.launch(AsyncHandlers.getPrimaryDispatcher()) {
      when (type) {
        // Both types send the create request with every input; if any input is null the coroutine
        // ends without a request.
        TopicType.CreateTopic, TopicType.LinkTopic -> {
          val title = titleInput.value ?: return@launch
          val content = descInput.value ?: return@launch
          val npcGroupId = npcBean.value?.npcGroupId ?: return@launch
          val opinion = opinionInput.value ?: return@launch
          val opinionRefer = opinionReferInput.value ?: return@launch
          val baseResp = TopicRepository.createTopic(title, content, npcGroupId, opinion, opinionRefer)
          // The pages that show the user's creation counts reload them.
          if (baseResp?.baseResp.isCountZero()) EventBusRegistry.getDefault().post(UgcCountEvent(topicChange = UgcCountChange.ADD))
          handleResp(baseResp?.baseResp, requestKey, baseResp?.questId, baseResp?.topicId, fragment)
        }

        // These types link an existing topic, so they need topic.topicId and send only the opinion
        // fields and the NPC.
        TopicType.LinkNpc, TopicType.ParticipateTopic, TopicType.LinkNpcAndTopic -> {
          val topicId = topic?.topicId ?: return@launch
          val npcGroupId = npcBean.value?.npcGroupId ?: return@launch
          val opinion = opinionInput.value ?: return@launch
          val opinionRefer = opinionReferInput.value ?: return@launch
          val baseResp = TopicRepository.linkTopic(topicId, npcGroupId, opinion, opinionRefer)
          handleResp(baseResp?.baseResp, requestKey, baseResp?.questId, baseResp?.topicId, fragment)
        }
      }
    }
  }

  private suspend fun handleResp(
    baseResp: StatusResponse?,
    npcId: Long,
    questId: Long?,
    topicId: Long?,
    fragment: Fragment
  ) {
    // Success is decided only by isCountZero on the status; the response's questId and topicId are
    // passed on to the conversation.
    val isSuccess = baseResp.isCountZero()
    // The message is kept only when it is non-blank and the fragment can still show UI, so a
    // failure may reset submitting without any toast.
    val errorMsg = baseResp?.statusMsgValue
      ?.let { if (it.isNotBlank() && fragment.isSafeForUI()) it else null }
    if (!isSuccess) {
      errorMsg?.toast()
      submitting.postValue(false)
    } else {
      // Loads the NPC on the calling dispatcher, then switches to the main scope to open the
      // conversation.
      val conversationItem = ServiceLocator.getFirst(NpcRepository3::class.java)
        .getNpcBean(npcId)
      if (conversationItem != null) {
        withContext(AsyncHandlers.getFastMainScope()) {
          if (fragment.isSafeForUI()) {
            val context: Context = fragment.context ?: return@withContext
            ServiceLocator.getFirst(MemoryRouter::class.java).openConversationItem(
              context = context,
              item = ConversationItem(
                npcBean = conversationItem,
                initTopic = ConversationTopic(
                  questId = questId,
                  topicId = topicId,
                  title = titleInput.value,
                  desc = descInput.value,
                  questExtra = if (type == TopicType.CreateTopic) {
                    // Only CreateTopic sends quest extra data with the initial topic; the link
                    // types send null.
                    QuestExtra(9)
                  } else {
                    null
                  }
                )
              ),
              eventParam = EventParam(
                entrance = EVENT_ITEM_TYPE,
                eventPage = EVENT_PAGE_NAME
              )
            )
          }
        }
      } else {
        Logger.e(TAG) { "获取${npcId} NpcBean失败" }
      }
      // The activity finishes after any success, even when the NPC could not be loaded or the
      // conversation was not opened.
      fragment.activity?.finish()
    }
  }

  /**
   * For every type but CreateTopic, the fields that init prefills are left out of the check.
   */
  fun hasAnyInput(): Boolean {
    // Each flag is true only for a non-blank text or a set NPC.
    val title = !titleInput.value.isNullOrBlank()
    val desc = !descInput.value.isNullOrBlank()
    val npc = npcBean.value != null
    val opinion = !opinionInput.value.isNullOrBlank()
    val opinionRefer = !opinionReferInput.value.isNullOrBlank()
    // For example, a LinkTopic page with only the prefilled title and desc counts title and desc,
    // while a ParticipateTopic page returns false until an opinion field has text.
    return when (type) {
      TopicType.CreateTopic -> title || desc || npc || opinion || opinionRefer
      TopicType.LinkNpc -> npc || opinion || opinionRefer
      TopicType.LinkTopic -> title || desc || opinion || opinionRefer
      TopicType.ParticipateTopic, TopicType.LinkNpcAndTopic -> opinion || opinionRefer
    }
  }

  /**
   * Gives a new style on each call; the 11 text size is scaled with the system scaledDensity into
   * pixels.
   */
  private data object PromptSpanStyleFactory : () -> PromptSpanStyle {
    override fun invoke() = PromptSpanStyle(
      bottomContentBgColor = Color.parseColor("#F5F7FC"),
      bottomContentRadius = 4f.dpToPxRounded(),
      bottomContentPadding = 8f.dpToPxRounded(),
      bottomContentTextSize = (11f * android.content.res.Resources.getSystem().displayMetrics.scaledDensity).toInt(),
      bottomContentTextColor = getColor(R.color.c1_60)
    )
  }

  /**
   * Takes the values in the order submitEnabled passes them: title, desc, opinion, opinionRefer,
   * then the NPC.
   */
  private data object ValidInputPredicate : FiveArgFunction<String?, String?, String?, String?, NpcBean?, Boolean> {

    override fun invoke(
      p1: String?,
      p2: String?,
      p3: String?,
      p4: String?,
      p5: NpcBean?
    ): Boolean = !p1.isNullOrBlank() && !p2.isNullOrBlank() && !p3.isNullOrBlank() && !p4.isNullOrBlank() && p5 != null
  }

  /**
   * Ignores modelClass and always builds a TopicViewModel from the stored arguments, cast to T.
   */
  class ViewModelFactory(
    private val type: TopicType,
    private val topic: UgcTopic?,
    private val npc: UgcNpc?,
    private val eventParams: UgcEventParams,

    ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return TopicViewModel(type, topic, npc, eventParams) as T
    }
  }

  private companion object {
    private const val TAG = "UgcTopic"
    /**
     * Used as the event page in both the dialog's prompt event and the conversation's event
     * params.
     */
    private const val EVENT_PAGE_NAME = "topic_create_page"
    private const val EVENT_ITEM_TYPE = "topic_create"
  }

  private data object AlreadyLinkMapper : Function<NpcBean, String> {
    /**
     * Fills the already_link string with the NPC's name.
     */
    override fun apply(npcBean: NpcBean) = getString(R.string.already_link, npcBean.name)
  }
}
