package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garsaren.glow.business.conversation.impl.R

/**
 * The functions offered in the conversation's side panel and function panel. Each one carries the
 * string shown as its name and the icon shown beside it.
 */
enum class FunctionInfo(
    @StringRes private val nameResId: Int,
    @DrawableRes private val iconResId: Int
) {
    /** Shares the conversation. */
    SHARE(R.string.conversation_function_share, android.R.drawable.ic_menu_share),

    /** Restarts the story with the NPC. */
    RESTART_NPC(R.string.conversation_function_restart_npc, android.R.drawable.ic_menu_revert),

    /** Goes back to an earlier point of the memory. */
    BACK_TRACK_MEMORY(R.string.conversation_function_back_track_memory, android.R.drawable.ic_menu_recent_history),

    /** Creates a memory from the conversation. */
    GENERATE_MEMORY(R.string.conversation_function_generate_memory, android.R.drawable.ic_menu_gallery),

    /** Opens the chat guide. */
    CHAT_GUIDE(R.string.conversation_function_chat_guide, android.R.drawable.ic_menu_help),

    /** Reports the NPC. */
    REPORT_NPC(R.string.conversation_function_report_npc, android.R.drawable.ic_menu_report_image);

    /** The string resource of the function's name. */
    @StringRes
    fun nameRes(): Int = nameResId

    /** The drawable resource of the function's icon. */
    @DrawableRes
    fun iconRes(): Int = iconResId
}
