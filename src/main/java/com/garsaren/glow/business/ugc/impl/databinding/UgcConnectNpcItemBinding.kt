package com.garsaren.glow.business.ugc.impl.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import unnamed.NpcConnectAdapter
import unnamed.loadImage

/**
 * Binding of ugc_connect_npc_item, one NPC row of the connect-NPC list. [executePendingBindings]
 * shows [item]: avatar, name, status text (hidden when there is none), a dimmed row for NPCs
 * already connected, and the selection mark, which follows the item's selectedState while
 * [lifecycleOwner] is active. A tap on the row goes to [handler].
 */
class UgcConnectNpcItemBinding private constructor(
    private val rootView: View,
    val avatarIv: ImageView,
    val nameTv: TextView,
    val statusTv: TextView,
    val checkIv: ImageView,
) : ViewBinding {

    /** Owner the selection mark observes with; without one the mark shows the value at bind time. */
    var lifecycleOwner: LifecycleOwner? = null

    /** Receives taps on the row. */
    var handler: NpcConnectAdapter.NpcViewHolder? = null
        set(value) {
            field = value
            rootView.setOnClickListener(value?.let { holder -> View.OnClickListener { holder.notifyClick() } })
        }

    /** The row's item; shown by the next [executePendingBindings]. */
    var item: NpcConnectAdapter.NpcConnectItem? = null

    private var observedState: MutableLiveData<Boolean>? = null

    private val selectedObserver = Observer<Boolean?> { showSelected(it == true) }

    override fun getRoot(): View = rootView

    /** Shows [item] in the row now. */
    fun executePendingBindings() {
        val current = item
        observedState?.removeObserver(selectedObserver)
        observedState = null
        if (current == null) {
            nameTv.text = null
            statusTv.text = null
            statusTv.isVisible = false
            avatarIv.setImageDrawable(null)
            showSelected(false)
            return
        }
        val npc = current.npcBean
        nameTv.text = npc.displayName
        statusTv.text = current.statusText
        statusTv.isVisible = current.statusText != null
        avatarIv.loadImage(npc.getAvatarUrl() ?: npc.portrait, centerCrop = true, circleCrop = true)
        // Rows that can't be picked (already connected) are dimmed.
        rootView.alpha = if (current.isHidden) 1F else 0.5F
        val owner = lifecycleOwner
        if (owner != null) {
            observedState = current.selectedState
            current.selectedState.observe(owner, selectedObserver)
        } else {
            showSelected(current.selectedState.value == true)
        }
    }

    private fun showSelected(selected: Boolean) {
        checkIv.setImageResource(if (selected) R.drawable.common_checked_ic else R.drawable.common_unchecked_ic)
    }

    companion object {
        /** Binds a view inflated from ugc_connect_npc_item; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): UgcConnectNpcItemBinding = UgcConnectNpcItemBinding(
            view,
            view.findViewById(R.id.ugcConnectNpcAvatarIv) ?: throw NullPointerException("Missing view ugcConnectNpcAvatarIv"),
            view.findViewById(R.id.ugcConnectNpcNameTv) ?: throw NullPointerException("Missing view ugcConnectNpcNameTv"),
            view.findViewById(R.id.ugcConnectNpcStatusTv) ?: throw NullPointerException("Missing view ugcConnectNpcStatusTv"),
            view.findViewById(R.id.ugcConnectNpcCheckIv) ?: throw NullPointerException("Missing view ugcConnectNpcCheckIv"),
        )
    }
}
