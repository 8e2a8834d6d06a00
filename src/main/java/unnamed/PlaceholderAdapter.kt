/*
 * MultiType item binder that shows a fixed placeholder layout for items of any type. Binding sets
 * no data and only logs an error when it is handed a holder it did not create.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.common.util.R

class PlaceholderAdapter: ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.common_placeholder_item, parent, false)
        return PlaceholderViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The log names the item's class, which helps trace which item reached this binder with a
        // holder that is not a PlaceholderViewHolder.
        if (holder !is PlaceholderViewHolder) {
            Logger2.e("placeHolderBinder") {
                "bind placeHolder, item.class = ${item::class.java.name}"
            }
        }
    }

    class PlaceholderViewHolder(val view: View): RecyclerView.ViewHolder(view)
}
