package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.share.impl.R

/**
 * One platform button of the share panel: the platform's icon on its round background with its
 * label below. With [nightStyle] the night icon and background are used (for the panel shown over
 * a dark, blurred screenshot). A tap calls [onClick] with the item.
 */
class ShareItemBinder(
    private val nightStyle: Boolean,
    private val onClick: (Item) -> Unit
) : ItemViewBinder<ShareItemBinder.Item, ShareItemBinder.ViewHolder>() {

    /** The platform a button stands for. */
    class Item(val platform: SharePlatform)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.share_item_icon_iv)
        val label: TextView = view.findViewById(R.id.share_item_label_tv)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.share_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        val platform = item.platform
        holder.icon.setImageResource(if (nightStyle) platform.iconNight else platform.icon)
        holder.icon.setBackgroundResource(if (nightStyle) platform.bgNight else platform.bg)
        holder.icon.setPadding(platform.padding, platform.padding, platform.padding, platform.padding)
        holder.label.setText(platform.desc)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /** The platform's position in the enum, stable for each platform. */
    override fun getItemId(item: Item): Long = item.platform.ordinal.toLong()
}
