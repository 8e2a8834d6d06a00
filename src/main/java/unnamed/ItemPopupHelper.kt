package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * Shows a small menu of text items under an anchor view (the "more" menus of list rows: report,
 * delete, link...). One helper keeps at most one menu open: showing a new one closes the previous.
 */
class ItemPopupHelper {

    private var popup: PopupWindow? = null

    /**
     * Opens a menu of [items] below [anchor]. Tapping an item closes the menu and then calls
     * [callback] with the item's position in [items]; closing it otherwise calls nothing. An empty
     * [items] shows nothing.
     */
    fun showItemsPopup(anchor: View, items: List<String>, callback: (Int) -> Unit) {
        dismiss()
        if (items.isEmpty()) return
        val context = anchor.context
        val padH = DisplayUtils.dpToPxRounded(16f)
        val rowHeight = DisplayUtils.dpToPxRounded(44f)
        val window = PopupWindow(context)
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#FF2C2C34"))
                cornerRadius = DisplayUtils.dpToPxRounded(8f).toFloat()
            }
        }
        items.forEachIndexed { index, text ->
            list.addView(TextView(context).apply {
                this.text = text
                setTextColor(Color.WHITE)
                textSize = 14f
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padH, 0, padH, 0)
                minWidth = DisplayUtils.dpToPxRounded(120f)
                setOnClickListener {
                    window.dismiss()
                    callback(index)
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight))
        }
        window.contentView = list
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setOnDismissListener { if (popup === window) popup = null }
        popup = window
        window.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    /** Closes the open menu, if any. */
    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
