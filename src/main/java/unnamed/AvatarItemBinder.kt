package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import java.util.concurrent.atomic.AtomicLong

/**
 * One cell of the portrait grid in the portrait feedback sheet: the portrait, square, with a tick
 * in its corner while it is picked. Tapping a cell hands its item to [onItemSelect] (which flips
 * [AvatarItem.selected]); the cell follows the item's selected state by itself.
 */
class AvatarItemBinder(
    private val onItemSelect: (AvatarItem) -> Unit
) : BaseListAdapter<AvatarItemBinder.AvatarItem, AvatarItemBinder.Holder>() {

    /** A portrait the feedback may be about, and whether the user picked it. */
    class AvatarItem(val avatarInfo: AvatarInfo) : Identifiable {

        /** Unique per item made in this process, so the grid can use stable ids. */
        override val id: Long = nextId.getAndIncrement()

        /** True while the user has this portrait picked; starts false. */
        val selected: MutableLiveData<Boolean> = MutableLiveData(false)

        private companion object {
            val nextId = AtomicLong(1L)
        }
    }

    class Holder(root: FrameLayout, val image: ImageView, val tick: TextView) : RecyclerView.ViewHolder(root) {
        /** The item shown now; null while the holder is unbound. */
        var item: AvatarItem? = null

        /** Shows the tick (and full brightness) while the item is picked. */
        val selectedObserver = Observer<Boolean> { picked ->
            val isPicked = picked == true
            tick.visibility = if (isPicked) View.VISIBLE else View.GONE
            image.alpha = if (isPicked) 1f else 0.6f
        }

        /** Stops following the item shown before, if any. */
        fun unbind() {
            item?.selected?.removeObserver(selectedObserver)
            item = null
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val context = parent.context
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val tick = TextView(context).apply {
            text = "\u2713"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(ContextUtils.getColor(context, R.color.ugc_button_primary_bg))
            visibility = View.GONE
        }
        val root = SquareFrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val tickSize = 20.intDpToPx()
            addView(tick, FrameLayout.LayoutParams(tickSize, tickSize, Gravity.TOP or Gravity.END))
        }
        return Holder(root, image, tick)
    }

    override fun onBindViewHolder(holder: Holder, item: AvatarItem) {
        holder.unbind()
        holder.item = item
        val info = item.avatarInfo
        Glide.with(holder.image).load(info.url ?: info.originalUrl).centerCrop().into(holder.image)
        item.selected.observeForever(holder.selectedObserver)
        holder.itemView.setOnClickListener { onItemSelect(item) }
    }

    override fun onViewRecycled(holder: Holder) {
        holder.unbind()
        super.onViewRecycled(holder)
    }

    /** A frame as tall as it is wide, so grid cells come out square whatever the column width. */
    private class SquareFrameLayout(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
