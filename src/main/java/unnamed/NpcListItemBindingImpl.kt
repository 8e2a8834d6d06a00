package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.garsaren.glow.business.npc.impl.R

/**
 * The row of the NPC chat list (npc_list_item), built directly. Once a lifecycle owner and the
 * row's [NpcListItemBinder.NpcItemModel] are set it shows the NPC's stored info (name, portrait,
 * gender, name colour, tags), the subtitle, the last message's time and the unread count, follows
 * the row's swipe width and slide state, and hands taps to the view holder ([userStatus]): the row
 * opens the chat, the portrait the NPC's page, the revealed action deletes the chat.
 */
class NpcListItemBindingImpl(component: DataBindingComponent?, root: View) : NpcListItemBinding(
    component, root, 0,
    root.findViewById(R.id.avatar),
    root.findViewById(R.id.divider),
    root.findViewById(R.id.nameText),
    root.findViewById(R.id.infoContainer),
    root.findViewById(R.id.genderView),
    root.findViewById(R.id.tagsLayout),
    root.findViewById(R.id.timeText),
    root.findViewById(R.id.swipeLayout),
    root.findViewById(R.id.subtitleText),
    root.findViewById(R.id.badgeView),
) {

    /** The model whose LiveData the views follow now; observers of an earlier model are removed. */
    private var boundModel: NpcListItemBinder.NpcItemModel? = null
    private val detach = ArrayList<() -> Unit>()

    init {
        root.findViewById<View>(R.id.contentLyt).setOnClickListener { userStatus?.onChatClick() }
        avatar.setOnClickListener { userStatus?.onInfoClick() }
        root.findViewById<View>(R.id.deleteTv).setOnClickListener { userStatus?.onDeleteClick() }
    }

    override fun setUserModel(userModel: NpcListItemBinder.NpcItemModel?) {
        this.userModel = userModel
        executePendingBindings()
    }

    override fun setUserStatus(userStatus: NpcListItemBinder.NpcListItemViewHolder?) {
        this.userStatus = userStatus
    }

    /** Observes [data] for the bound model; removed when another model is bound. */
    private fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, onValue: (T?) -> Unit) {
        val observer = Observer<T> { onValue(it) }
        data.observe(owner, observer)
        detach.add { data.removeObserver(observer) }
    }

    override fun executeBindings() {
        val model = userModel ?: return
        val owner = lifecycleOwner ?: return
        if (model === boundModel) return
        detach.forEach { it() }
        detach.clear()
        boundModel = model
        subtitleText.text = model.subtitle
        timeText.text = model.statusMessage?.value.orEmpty()
        badgeView.setUnreadCount(model.npcChatBean.unReadCount)
        observe(model.npcDisplayInfo, owner) { info ->
            nameText.text = info?.name ?: model.npcChatBean.npcBean.name
            genderView.setGender(info?.gender ?: model.npcChatBean.npcBean.gender)
            avatar.loadAvatarImage(info?.portrait ?: model.npcChatBean.npcBean.portrait)
        }
        observe(model.textColorLiveData, owner) { color -> color?.let { nameText.setTextColor(it) } }
        // Observed so that the row reports its info's validity (the list's empty state hears it).
        observe(model.validLiveData, owner) { }
        observe(model.slideWidthLiveData, owner) { width ->
            root.findViewById<View>(R.id.deleteTv).isVisible = (width ?: 0) > 0
        }
        observe(model.tagsLiveData, owner) { tags ->
            tagsLayout.removeAllViews()
            tags.orEmpty().forEach { tag ->
                tagsLayout.addView(TextView(root.context).apply {
                    text = tag.name
                    textSize = 10f
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        }
        observe(model.state, owner) { status ->
            status ?: return@observe
            if (status.isOpen) swipeLayout.open(status.animate) else swipeLayout.close(status.animate)
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = userModel != null && userModel !== boundModel && lifecycleOwner != null

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is NpcListItemBinder.NpcItemModel -> { setUserModel(value); true }
        is NpcListItemBinder.NpcListItemViewHolder -> { setUserStatus(value); true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from npc_list_item. */
        @JvmStatic
        fun bind(root: View): NpcListItemBindingImpl = NpcListItemBindingImpl(null, root)
    }
}
