/*
 * Helpers for the NPC feature. They convert NpcInfo and NpcBean into NpcInfoEntity rows, with the
 * bean, avatar and status serialized to JSON, and convert rows back. Rows are written from worker
 * threads through one shared DAO. The file also builds colored NpcTags from NpcRepository2's tag
 * appearances and renders them into a FlexboxLayout through data-binding adapters. It opens a chat
 * after waking the NPC when needed, and offers two plain string checks.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.WorkerThread
import androidx.databinding.BindingAdapter
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.business.npc.impl.info.NpcInfoDb
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcBlurInfo
import com.garsaren.glow.common.bean.npc.NpcCategory
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NpcListItemBinder.NpcItemModel

/**
 * Created once, when this file's top-level state is first touched, and shared by every DAO call
 * here through getNpcInfoDao.
 */
private val npcInfoDao = NpcInfoDb.instance.getInfoDao()

fun getNpcInfoDao(): NpcInfoDao = npcInfoDao

@WorkerThread
fun List<NpcChatBean>.convertToItem(
    mode: ChatMode,
    onValidChange: (NpcItemModel, Boolean) -> Unit,
    commonEventMap: Map<String, Any?>,
): List<NpcItemModel> {
    return map {
        NpcItemModel(it, mode, onValidChange, commonEventMap).apply {
            // The DAO lookup is why this function needs a worker thread. postValue hands the
            // cached row for the bean's imAccount to each model's npcDisplayInfo without touching
            // the main thread.
            npcDisplayInfo.postValue(getNpcInfoDao().findByImAccount(it.npcBean.imAccount))
        }
    }
}

fun NpcInfo.toNpcInfoEntity(): NpcInfoEntity {
    // A null permissionStatus is stored as 0. The blur flags come from blurInfo and are kept in
    // the serialized status.
    val permissionStatus = this.permissionStatus ?: 0
    val status = this.status
    val blurAvatar = blurInfo.isAvatarBlurred()
    val blurName = blurInfo.isNameBlurred()
    val entityStatus = NpcStatus2(permissionStatus, status, statusCause = statusCause, isBlurAvatar = blurAvatar, isBlurName = blurName)

    val entity = NpcInfoEntity(
        npcId = npcGroupId,
        imAccount = imAccount,
        gender = gender,
        name = name,
        enName = enName,
        portrait = portrait,
        description = desc,
        creatorId = ownerId,
        reviewState = reviewState,
        awakeTimeMs = awakeTimestampMs,
        npcBeanJsonStr = GsonProvider.toJson(toNpcBean()),
        npcAvatarJsonStr = GsonProvider.toJson(npcAvatar),
        npcStatusInfoJsonStr = GsonProvider.toJson(entityStatus)
    )
    return entity
}

fun NpcBean.toNpcInfoEntity(): NpcInfoEntity {
    val permissionStatus = permissionStatus ?: 0
    // A bean carries no status or blur data, so the stored status uses 0 and false for them.
    val status = 0
    val blurAvatar = false
    val blurName = false
    val entityStatus = NpcStatus2(
        permissionStatus = permissionStatus,
        status = status,
        isBlurAvatar = blurAvatar,
        isBlurName = blurName
    )

    val entity = NpcInfoEntity(
        npcId = this.npcGroupId,
        imAccount = this.imAccount,
        gender = this.gender,
        name = this.name,
        enName = this.enName,
        portrait = this.portrait,
        description = this.desc,
        creatorId = this.author?.id ?: 0L,
        reviewState = this.reviewState,
        awakeTimeMs = this.awakeTimestampMs,
        npcBeanJsonStr = GsonProvider.toJson(this),
        npcAvatarJsonStr = npcAvatarDetail?.let { GsonProvider.toJson(it) } ?: "",
        npcStatusInfoJsonStr = GsonProvider.toJson(entityStatus)
    )
    return entity
}

fun NpcInfoEntity.toNpcInfo(): NpcInfo {
    // Read once into a local so the three status getters below work on the same instance.
    val npcStatusInfo = npcStatusInfo
    val npcInfo = NpcInfo(
        npcGroupId = npcId,
        imAccount = imAccount,
        gender = gender,
        name = name,
        enName = enName,
        portrait = portrait,
        desc = description,
        ownerId = creatorId,
        reviewState = reviewState,
        npcAvatar = npcAvatar,
        permissionStatus = npcStatusInfo.getPermissionStatus(),
        status = npcStatusInfo.getStatus(),
        statusCause = npcStatusInfo.getStatusCause(),
        blurInfo = NpcBlurInfo()
    )
    return npcInfo
}

fun NpcInfo.toNpcStatusInfo(): NpcStatus2 {
    return NpcStatus2(
        permissionStatus = permissionStatus ?: 0,
        status = status,
        statusCause = statusCause,
        isBlurAvatar = blurInfo.isAvatarBlurred(),
        isBlurName = blurInfo.isNameBlurred()
    )
}

fun isSystemNpc(npcBean: NpcBean): Boolean {
    // True if any one of the three id checks matches, e.g. a bean with npcGroupId 2 and any
    // author.
    return npcBean.author?.id == 2L || npcBean.npcGroupId == 1L || npcBean.npcGroupId == 2L
}

/**
 * 创建一个表示加载中的NpcBean.
 */
fun createLoadingNpc(imAccount: String): NpcBean {
    return NpcBean(
        awake = false,
        imAccount = imAccount,
        name = "加载中"
    )
}

@WorkerThread
fun saveImAccountInfos(imAccountList: List<String>, npcInfoList: List<NpcInfo>) {
    // If an imAccount appears more than once in npcInfoList, associateBy keeps the last entry.
    val map = npcInfoList.associateBy({ it.imAccount }, { it })
    val list = imAccountList.map { imAccount ->
        val npcInfo = map[imAccount]
        // Writes exactly one row per requested account, in request order. An account with no
        // returned info gets a placeholder row marked valid = false.
        npcInfo?.toNpcInfoEntity() ?: NpcInfoEntity(imAccount = imAccount, valid = false)
    }
    getNpcInfoDao().insertAll(list)
}

@WorkerThread
fun saveNpcBeans(list: List<NpcBean>) {
    val entityList = list.map { npcBean ->
        npcBean.toNpcInfoEntity()
    }
    getNpcInfoDao().insertAll(entityList)
}

private fun fillTagViews(flexbox: FlexboxLayout, tags: List<NpcTags>, miniSize: Boolean) {
    // Rebuilds the box from scratch on every call, so binding again replaces the old tag views
    // instead of adding to them.
    flexbox.visibility = View.VISIBLE
    flexbox.removeAllViews()
    flexbox.flexDirection = FlexDirection.ROW
    flexbox.flexWrap = FlexWrap.WRAP
    flexbox.justifyContent = JustifyContent.FLEX_START
    flexbox.alignContent = AlignContent.FLEX_START
    flexbox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
    flexbox.setDividerDrawable(ContextUtils.getDrawable(R.drawable.npc_tags_divider_bg))

    @LayoutRes val layout = if (miniSize) R.layout.npc_card_tag_mini_item else R.layout.npc_card_tag_item
    // Mini tags are 19dp tall and normal tags 21dp.
    val itemHeight = if (miniSize) 19.intDpToPx() else 21.intDpToPx()

    tags.forEach {
        val view = View.inflate(flexbox.context, layout, null) as? TextView
        // An inflated root that is not a TextView is skipped, so that tag is not shown.
        if (view != null) {
            view.text = it.title
            view.setTextColor(it.textColor)
            view.setBackgroundColor(it.bgColor)
            view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight)
            flexbox.addView(view)
        }
    }
}

fun List<NpcCategory>?.categoryTags(): List<NpcTags> {
    // A null list yields no tags. Each category is matched by name against the secondary
    // appearances.
    return (this ?: emptyList()).map {
        val apperance = NpcRepository2.instance.secondaryTagAppearances?.find { tagAppearance ->
            tagAppearance.name == it.name
        }
        if (apperance != null) {
            NpcTags(it.name, apperance.bgColor.toArgb(), apperance.textColor.toArgb())
        } else {
            // Without a matching appearance, NpcTags uses its default colors.
            NpcTags(it.name)
        }
    }
}

fun List<String>?.colorTags(): List<NpcTags> {
    return (this ?: emptyList()).map {
        val apperance = NpcRepository2.instance.primaryTagAppearances?.find { tagAppearance ->
            tagAppearance.name == it
        }
        if (apperance != null) {
            NpcTags(it, apperance.bgColor.toArgb(), apperance.textColor.toArgb())
        } else {
            // Without a matching primary appearance, the tag uses background c11 with white text.
            NpcTags(it, ContextUtils.getColor(R.color.c11), ContextUtils.getColor(R.color.white))
        }
    }
}

fun List<String>?.hashTags(): List<NpcTags> {
    return (this ?: emptyList()).map {
        // Only the display text gets the '#'. The appearance lookup uses the raw value, so "cat"
        // is matched as "cat" and shown as "#cat".
        val tagText = "#$it"
        val apperance = NpcRepository2.instance.tertiaryTagAppearances?.find { tagAppearance ->
            tagAppearance.name == it
        }
        if (apperance != null) {
            NpcTags(tagText, apperance.bgColor.toArgb(), apperance.textColor.toArgb())
        } else {
            NpcTags(tagText)
        }
    }
}

/**
 * 允许复杂标签的绑定
 */
@BindingAdapter("npcTags")
fun bindNpcTags(view: FlexboxLayout, tags: List<NpcTags>?) {
    // A null or empty list hides the box with GONE; fillTagViews sets it visible again on the next
    // non-empty bind.
    if (tags.isNullOrEmpty()) {
        view.visibility = View.GONE
    } else {
        fillTagViews(view, tags, false)
    }
}

/**
 * 允许最简单的标签的绑定
 */
@BindingAdapter("npcCategories")
fun bindNpcCategories(view: FlexboxLayout, tags: List<NpcTags>?) {
    if (tags.isNullOrEmpty()) {
        view.visibility = View.GONE
    } else {
        // Same as bindNpcTags, except that it uses the mini layout and the 19dp height.
        fillTagViews(view, tags, true)
    }
}

/**
 * 跳转到与NPC的聊天页，NPC未唤醒时先请求，失败则不跳转（NPC已删除时回调onNpcDelete）
 */
fun CoroutineScope.goToChatWithNpc(
    npcBean: NpcBean,
    startQuestMode: Boolean = false,
    questExtra: QuestExtra? = null,
    entrance: String,
    eventPage: String,
    tab: String = "",
    onNpcDelete: () -> Unit = {}
) {
    // Runs on fastMainScope; only the wake-up request moves to primaryDispatcher.
    launch(fastMainScope) {
        if (!npcBean.awake) {
            val result = withContext(primaryDispatcher) {
                NpcRepository2.instance.wakeupNpc(
                    npcGroupId = npcBean.npcGroupId, imAccount = npcBean.imAccount, questExtra = questExtra
                )
            }
            // A failed wake-up always cancels navigation, and onNpcDelete runs only when the
            // failure says the NPC was deleted.
            if (!result.success) {
                if (result.isNpcDeleted) {
                    onNpcDelete()
                }
                return@launch
            }
        }
        val router = ServiceLocator.getFirst(MemoryRouter::class.java)
        // With no resumed activity the chat is not opened and nothing is reported.
        val activity = AppFrontBackHelper.instance.getResumedActivity()
        if (activity != null) {
            router.openConversationItem(
                context = activity,
                item = ConversationItem(npcBean.copy(awake = true)),
                eventParam = EventParam(entrance, eventPage, tab)
            )
        }
    }
}

@WorkerThread
fun persistSelf(npcInfo: NpcInfo): Long? {
    // Returns whatever id the DAO reports for the inserted row.
    return getNpcInfoDao().insertAndReturnId(npcInfo.toNpcInfoEntity())
}

/**
 * 是否包含括号外的文字，未闭合括号内的文字也算在内.
 */
fun hasTextOutsideParentheses(content: String): Boolean {
    var inParentheses = false
    var hasText = false

    for (char in content) {
        when (char) {
            '(', '（' -> inParentheses = true
            ')', '）' -> {
                inParentheses = false
                // A closing bracket drops any text counted inside its pair. "(abc)" gives false,
                // while "(abc" keeps hasText set and gives true.
                hasText = false
            }
            else -> {
                if (isTextChar(char)) {
                    if (!inParentheses) {
                        // The first text character outside brackets ends the scan at once, e.g.
                        // "a(b)" returns true on 'a'.
                        return true
                    }
                    hasText = true
                }
            }
        }
    }

    // Brackets do not nest: after "((a)" the next character counts as outside.
    return hasText
}

/**
 * 去除所有半角空格.
 */
fun CharSequence.toNoneSpaceString(): String {
    val trimmedString = this.toString()
    val stringBuilder = StringBuilder()
    // Any blank input returns "", including input made only of tabs or line breaks.
    if (trimmedString.isBlank()) {
        return ""
    }
    for (char in trimmedString) {
        // Only the ASCII space is removed; tabs, line breaks and full-width spaces are kept.
        if (char != ' ') {
            stringBuilder.append(char)
        }
    }
    return stringBuilder.toString()
}
