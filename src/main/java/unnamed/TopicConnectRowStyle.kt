package unnamed

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * Text colours and the row text view shared by the rows of the topic-connect sheet, for its day
 * and night looks.
 */
internal object TopicConnectRowStyle {
    /** Main text colour: white at night, near black by day. */
    fun primaryColor(nightMode: Boolean): Int = if (nightMode) Color.WHITE else Color.parseColor("#FF1A1A1A")

    /** Secondary text colour, for section titles and descriptions. */
    fun secondaryColor(nightMode: Boolean): Int = if (nightMode) Color.parseColor("#99FFFFFF") else Color.parseColor("#99000000")

    /** A full-width, vertically centred text row with the sheet's side padding. */
    fun rowText(context: Context, nightMode: Boolean, textSizeSp: Float, heightDp: Int): TextView =
        TextView(context).apply {
            layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
                androidx.recyclerview.widget.RecyclerView.LayoutParams.MATCH_PARENT,
                dpToPxRounded(heightDp.toFloat())
            )
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dpToPxRounded(16F), 0, dpToPxRounded(16F), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            setTextColor(primaryColor(nightMode))
        }
}
