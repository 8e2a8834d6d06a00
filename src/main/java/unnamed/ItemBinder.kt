/*
 * Chooses, for each position and item, which ItemViewDelegate class renders that item.
 */
package unnamed

import com.drakeet.multitype.ItemViewDelegate
import kotlin.reflect.KClass

interface ItemBinder<T> {
    fun bind(position: Int, item: T): KClass<out ItemViewDelegate<T, *>>
}
