/*
 * Holds an NPC's review and editability flags, read from JSON through Gson's SerializedName keys,
 * and turns them into publish decisions and UI text. The boolean getters feed both the publish
 * checks and the two lazy text properties, which read string and color resources once per
 * instance, on first access.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.google.gson.annotations.SerializedName
import com.garsaren.glow.business.npc.impl.R

data class NpcReviewState(
    @SerializedName("npc_freezing")
    val npcFreezing: Boolean = false,
    @SerializedName("avatar_enable")
    val avatarEnable: Boolean = true,
    @SerializedName("desc_enable")
    val descEnable: Boolean = true,
    @SerializedName("nickname_enable")
    val nicknameEnable: Boolean = true,
    @SerializedName("npc_name_reviewing")
    val npcNameReviewing: Boolean = false,
    @SerializedName("npc_avatar_reviewing")
    val npcAvatarReviewing: Boolean = false,
    @SerializedName("npc_desc_reviewing")
    val npcDescReviewing: Boolean = false,
    @SerializedName("create_by_self")
    val createBySelf: Boolean = true
) {

    // 自建、昵称不可用、无审核中内容且描述可用
    fun canPublishWithoutNickname(): Boolean {
        return createBySelf && !nicknameEnable && !isReviewing() && descEnable
    }

    // 自建、头像不可用、无审核中内容且描述和昵称可用
    fun canPublishWithNickname() : Boolean {
        return createBySelf && !avatarEnable && !isReviewing() && descEnable && nicknameEnable
    }

    fun isAvatarEnable() = avatarEnable
    fun isCreateBySelf() = createBySelf
    fun isDescEnable() = descEnable
    fun isNicknameEnable() = nicknameEnable
    fun isNpcAvatarReviewing() = npcAvatarReviewing
    fun isNpcDescReviewing() = npcDescReviewing
    fun isNpcFreezing() = npcFreezing
    fun isNpcNameReviewing() = npcNameReviewing
    fun isNpcFullyReviewing()
        = npcNameReviewing && npcDescReviewing && npcAvatarReviewing
    /**
     * True when any one of the three parts is under review, whereas isNpcFullyReviewing needs all
     * three.
     */
    fun isReviewing() = npcNameReviewing || npcDescReviewing || npcAvatarReviewing

    fun needsDescReview() =
        !descEnable || npcDescReviewing

    // 描述提示文本, 末尾的提示部分加粗 (未审核时另加颜色), 首次访问时生成
    val descriptionText: SpannableStringBuilder by lazy {
        // An NPC not created by the user gets only the plain not-allowed text with no span,
        // whatever its review flags are.
        if (!isCreateBySelf())
            SpannableStringBuilder.valueOf(ContextUtils.getString(R.string.npc_desc_not_allow))
        else {
            if (isNpcDescReviewing()) {
                // The prefix is npc_info only when all three parts are under review; the bold span
                // runs from the reviewing suffix to the end of the text.
                SpannableStringBuilder.valueOf(ContextUtils.getString(if (isNpcFullyReviewing()) R.string.npc_info else R.string.npc_desc_not_allow) + " " + ContextUtils.getString(R.string.enter_reviewing))
                    .apply { setSpan(StyleSpan(Typeface.BOLD), indexOf(ContextUtils.getString(R.string.enter_reviewing)), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            } else {
                SpannableStringBuilder.valueOf(ContextUtils.getString(R.string.npc_desc_not_allow) + " " + ContextUtils.getString(R.string.edit_npc_now))
                    .apply {
                        // Both the color span and the bold span cover the same range, from the
                        // first occurrence of the edit suffix to the end of the text.
                        setSpan(ForegroundColorSpan(ContextUtils.getColor(R.color.c32)), indexOf(ContextUtils.getString(R.string.edit_npc_now)), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(StyleSpan(Typeface.BOLD), indexOf(ContextUtils.getString(R.string.edit_npc_now)), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            }
        }
    }

    val nicknameHint: String by lazy {
        // Cases are checked from the widest down: all three parts reviewing, then name plus
        // avatar, then name only; when the name is not under review, the hint falls back to
        // freeze_nickname, the same text as the fully reviewing case.
        if (isNpcFullyReviewing())
            ContextUtils.getString(R.string.freeze_nickname)
        else if (isNpcNameReviewing() && isNpcAvatarReviewing())
            ContextUtils.getString(R.string.info_reviewing)
        else if (isNpcNameReviewing())
            ContextUtils.getString(R.string.nickname_reviewing)
        else
            ContextUtils.getString(R.string.freeze_nickname)
    }
}
