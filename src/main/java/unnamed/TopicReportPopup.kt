/*
 * Shows a report popup below an anchor view and works as a toggle: a show call while one is open
 * only dismisses it. Tapping the report entry sends an analytics event, opens the configured
 * report link as a web page, and dismisses the popup. The popupWindow field holds the current
 * window and is cleared on dismissal.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.garsaren.glow.business.topic.impl.R

internal class TopicReportPopup : ReportPopupApi {
    var popupWindow: PopupWindow? = null

    /**
     * Reports whether a popup was showing, dismissing it and clearing the field so that show can
     * toggle it off.
     */
    private fun dismissPopup(): Boolean {
        popupWindow?.let {
            it.dismiss()
            popupWindow = null
            return true
        }
        return false
    }

    override fun show(topicId: Long?, imprParams: Map<String, Any?>, anchor: View) {
        if (dismissPopup()) {
            return
        }
        val context = anchor.context
        popupWindow = PopupWindow(context).apply {
            enterTransition = Fade()
            exitTransition = Fade()
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            contentView = CommonReportViewBinding.inflate(LayoutInflater.from(context)).apply {
                reportTv.setOnClickListener {
                    mutableMapOf<String, Any>(
                        "topic_id" to (topicId ?: 0L),
                        "entrance" to "topic_card",
                        "type" to "element_click",
                    ).apply {
                        // Copies only event_page and tab from imprParams and drops null values,
                        // because the map holds non-null Any values.
                        imprParams.filterKeys { it == "event_page" || it == "tab" }.forEach { (k, v) -> if (v != null) put(k, v) }
                        AnalyticsEvent("topic_report_click", this).send()
                    }
                    ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                        context,
                        ServiceLocator.getFirst<UserService>().getAppSetting().reportLink,
                        getString(R.string.report)
                    )
                    dismissPopup()
                }
            }.root

            setOnDismissListener {
                // Clears the field 300 ms after any dismissal, but only if no newer popup has
                // replaced this one in the meantime.
                ThreadUtils.mainHandler.postDelayed({
                    if (popupWindow === this@apply) popupWindow = null
                }, 300)
            }

            isFocusable = false
            isOutsideTouchable = true

            showAsDropDown(
                anchor,
                dpToPxRounded(-26F),
                -dpToPxRounded(6F)
            )
        }
    }
}
