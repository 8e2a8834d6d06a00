package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.notice.impl.ui.NoticeServiceListActivity

/**
 * The "service notices" entry at the top of the notice list: its text, time and new-message dot
 * follow the [Item]'s live data, and a tap opens [NoticeServiceListActivity].
 */
class ServiceEntryItemBinder : ItemViewBinder<ServiceEntryItemBinder.Item, ServiceEntryItemBinder.ViewHolder>() {

    /**
     * The entry's state. Updated from any thread with postValue; the row shows the latest values.
     */
    class Item : ListItem {
        /** Whether the new-message dot shows. */
        val badgeLive: MutableLiveData<Boolean> = MutableLiveData(false)

        /** The entry's text (for example how many new service messages there are). */
        val textLive: MutableLiveData<String> = MutableLiveData("")

        /** Time of the latest service message, already formatted. */
        val timeLive: MutableLiveData<String> = MutableLiveData("")

        /** One entry per list, so a fixed id that no notice id (always positive) takes. */
        override val id: Long get() = ENTRY_ID
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.notice_service_entry_text_tv)
        val time: TextView = view.findViewById(R.id.notice_service_entry_time_tv)
        val badge: View = view.findViewById(R.id.notice_service_entry_badge)

        /** The item whose live data the views currently follow. */
        var bound: Item? = null

        val textObserver = Observer<String> { text.text = it }
        val timeObserver = Observer<String> { time.text = it }
        val badgeObserver = Observer<Boolean> { badge.visibility = if (it == true) View.VISIBLE else View.GONE }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.notice_service_entry_list_item, parent, false)
        return ViewHolder(view).apply {
            itemView.setOnClickListener { NoticeServiceListActivity.launch(it.context) }
        }
    }

    /**
     * Shows [item]'s current values and follows its live data for as long as the screen's activity
     * lives; a holder rebound to another item stops applying the old item's updates.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.bound?.let { old ->
            old.textLive.removeObserver(holder.textObserver)
            old.timeLive.removeObserver(holder.timeObserver)
            old.badgeLive.removeObserver(holder.badgeObserver)
        }
        holder.bound = item
        val owner: LifecycleOwner? = holder.itemView.findActivity()
        if (owner == null) {
            holder.text.text = item.textLive.value
            holder.time.text = item.timeLive.value
            holder.badge.visibility = if (item.badgeLive.value == true) View.VISIBLE else View.GONE
            return
        }
        item.textLive.observe(owner, holder.textObserver)
        item.timeLive.observe(owner, holder.timeObserver)
        item.badgeLive.observe(owner, holder.badgeObserver)
    }

    companion object {
        private const val ENTRY_ID = -100L
    }
}
