package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garsaren.glow.business.ugc.impl.R
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarItem
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarViewHolder

/**
 * Binding of ugc_avatar_item, one portrait of the picker grid. Once the [item], its [holder] and a
 * lifecycle owner are set: the image loads the item's address (reporting to the holder's
 * onSuccess/onError), the progress text shows while no address is there, the frame shows while
 * the item is the selected one, a tap selects it and the corner button opens the preview.
 */
class UgcAvatarItemBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** The portrait. */
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)

    /** The simulated loading progress. */
    val avatarProgressTv: TextView = root.findViewById(R.id.avatarProgressTv)

    /** Shown while the item is the selected one. */
    val avatarSelectedFrame: View = root.findViewById(R.id.avatarSelectedFrame)

    /** Opens the large preview. */
    val avatarPreviewIv: ImageView = root.findViewById(R.id.avatarPreviewIv)

    /** The portrait shown. */
    var item: AvatarItem? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The view holder that handles taps and image results. */
    var holder: AvatarViewHolder? = null
        set(value) {
            field = value
            requestRebind()
        }

    private var boundItem: AvatarItem? = null
    private var boundHolder: AvatarViewHolder? = null

    /** The item whose live data the observers below follow; they are moved when the item changes. */
    private var observedItem: AvatarItem? = null

    private val urlObserver = Observer<String> { url ->
        val h = holder
        avatarProgressTv.visibility = if (url.isNullOrEmpty()) View.VISIBLE else View.GONE
        if (url.isNullOrEmpty()) {
            // The loading icon spins (the holder animates the image view) until the address arrives.
            avatarImage.setImageResource(R.drawable.common_loading_ic)
        } else {
            avatarImage.loadImage(url, centerCrop = true, onError = h?.onError, onSuccess = h?.onSuccess)
        }
    }

    private val selectedObserver = Observer<Boolean> { selected ->
        avatarSelectedFrame.visibility = if (selected == true) View.VISIBLE else View.GONE
    }

    private val progressObserver = Observer<String> { text -> avatarProgressTv.text = text }

    override fun executeBindings() {
        val h = holder
        if (h != null && h !== boundHolder) {
            boundHolder = h
            root.setOnClickListener { h.onSelect() }
            avatarPreviewIv.setOnClickListener { h.onPreview() }
            lifecycleOwner?.let { h.progressText.observe(it, progressObserver) }
        }
        val current = item
        val owner = lifecycleOwner
        if (current != null && owner != null && current !== boundItem) {
            boundItem = current
            observedItem?.let {
                it.urlLiveData.removeObserver(urlObserver)
                it.loadedLiveData.removeObserver(selectedObserver)
            }
            observedItem = current
            current.urlLiveData.observe(owner, urlObserver)
            // loadedLiveData is true while this item is the page's selected one.
            current.loadedLiveData.observe(owner, selectedObserver)
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (holder != null && holder !== boundHolder) ||
            (item != null && lifecycleOwner != null && item !== boundItem)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarItem -> { item = value; true }
        is AvatarViewHolder -> { holder = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_avatar_item. */
        @JvmStatic
        fun bind(view: View): UgcAvatarItemBinding = UgcAvatarItemBinding(view)
    }
}
