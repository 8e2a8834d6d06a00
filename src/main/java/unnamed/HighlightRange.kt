package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A highlighted stretch of a prompt text (an entry of `word_mark`): [length] characters starting
 * at character index [start]. Callers check the range against the text before using it.
 */
data class HighlightRange(
    @SerializedName("start")
    val start: Int = 0,
    @SerializedName("length")
    val length: Int = 0
)
