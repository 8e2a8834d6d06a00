/*
 * Builds each page's views in code: a vertical LinearLayout with an ImageView above a TextView.
 * onCreateViewHolder makes them once per holder. onBindViewHolder refills a possibly recycled
 * holder and hides the image or the paragraph when the page has none.
 */
package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder

/**
 * Shows one guide page full-width: its image (when it has one) above its paragraph (when it has
 * one). Item ids come from the content, so the adapter may use stable ids.
 */
class GuideContentItemBinder : ItemViewBinder<GuideContentItem, GuideContentItemBinder.Holder>() {

    class Holder(root: LinearLayout, val image: ImageView, val paragraph: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val context = parent.context
        val image = ImageView(context).apply {
            // With adjustViewBounds and a wrap_content height, the image keeps its aspect ratio at
            // full width.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val paragraph = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.GRAY)
            setPadding(0, 8.intDpToPx(), 0, 0)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Set on the root here because it is returned without being inflated into the parent.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(paragraph, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return Holder(root, image, paragraph)
    }

    override fun onBindViewHolder(holder: Holder, item: GuideContentItem) {
        val content = item.guideContent
        // A missing image and a null or empty uri are treated alike, and both hide the image.
        val uri = content.image?.uri
        if (uri.isNullOrEmpty()) {
            holder.image.visibility = View.GONE
            // Clearing the drawable keeps a recycled holder from showing an earlier page's
            // picture.
            holder.image.setImageDrawable(null)
        } else {
            holder.image.visibility = View.VISIBLE
            Glide.with(holder.image).load(uri).into(holder.image)
        }
        val text = content.paragraph
        holder.paragraph.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // orEmpty clears leftover text from an earlier page when the paragraph is null.
        holder.paragraph.text = text.orEmpty()
    }

    /**
     * Derived from the content's hash code, so two pages with equal content get the same id.
     */
    override fun getItemId(item: GuideContentItem): Long = item.guideContent.hashCode().toLong()
}
