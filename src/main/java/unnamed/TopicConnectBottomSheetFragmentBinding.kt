package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R

/**
 * Binding of topic_connect_bottom_sheet_fragment, the sheet that links one of the listed topics
 * to an NPC. Once [viewModel], [fragment] and [lifecycleOwner] are all set, the list shows the
 * view model's items through the fragment's adapter, and the link button is enabled while a topic
 * is selected and links it when tapped.
 */
class TopicConnectBottomSheetFragmentBinding private constructor(
    private val rootView: View,
    /** The topic list. */
    val recyclerView: RecyclerView,
    /** Links the selected topic to the NPC. */
    val linkTv: TextView,
) : ViewBinding {

    var viewModel: TopicConnectViewModel? = null
        set(value) {
            field = value
            connect()
        }

    var fragment: TopicConnectBottomSheetFragment? = null
        set(value) {
            field = value
            connect()
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            connect()
        }

    private var connected = false

    override fun getRoot(): View = rootView

    @SuppressLint("NotifyDataSetChanged")
    private fun connect() {
        if (connected) return
        val viewModel = viewModel ?: return
        val fragment = fragment ?: return
        val owner = lifecycleOwner ?: return
        connected = true
        val adapter = fragment.adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        viewModel.items.observe(owner) { items ->
            adapter.items = items ?: emptyList()
            adapter.notifyDataSetChanged()
        }
        viewModel.selectionState.observe(owner) { selected ->
            linkTv.isEnabled = selected == true
            linkTv.alpha = if (selected == true) 1F else 0.4F
        }
        linkTv.setOnClickListener { viewModel.onLinkNpcClick(fragment) }
    }

    companion object {
        /** Binds a view inflated from topic_connect_bottom_sheet_fragment; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): TopicConnectBottomSheetFragmentBinding = TopicConnectBottomSheetFragmentBinding(
            view,
            view.findViewById(R.id.recyclerView) ?: throw NullPointerException("Missing view recyclerView"),
            view.findViewById(R.id.topicConnectLinkTv) ?: throw NullPointerException("Missing view topicConnectLinkTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicConnectBottomSheetFragmentBinding =
            bind(inflater.inflate(R.layout.topic_connect_bottom_sheet_fragment, parent, attachToParent))
    }
}
