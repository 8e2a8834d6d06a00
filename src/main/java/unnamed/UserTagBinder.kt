package unnamed

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Shows one of the user's preference tags as a rounded chip with its name (the profile editor's
 * tag list). Item ids are the tag ids, so the adapter may use stable ids.
 */
class UserTagBinder : ItemViewBinder<UserTagBinder.Item, UserTagBinder.Holder>() {

    /** A tag shown in the list. */
    class Item(val preferTag: PreferTagBean)

    class Holder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = TextView(parent.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(context.getColor(R.color.homeuser_text))
            setBackgroundResource(R.drawable.user_tag_edit_item_bg)
            val horizontal = 12.intDpToPx()
            val vertical = 6.intDpToPx()
            setPadding(horizontal, vertical, horizontal, vertical)
            // The list is laid out by a FlexboxLayoutManager, which takes only its own params.
            layoutParams = FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 8.intDpToPx(), 8.intDpToPx()) }
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: Item) {
        holder.nameView.text = item.preferTag.name
    }

    override fun getItemId(item: Item): Long = item.preferTag.id
}
