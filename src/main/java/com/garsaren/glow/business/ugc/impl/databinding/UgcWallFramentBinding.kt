package com.garsaren.glow.business.ugc.impl.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garsaren.glow.business.ugc.impl.R
import unnamed.ImageCropViewModel
import unnamed.PrivateAlbumCreateFragment
import unnamed.loadImage

/**
 * Binding of ugc_wall_frament (creating a private-gallery picture). Once [viewModel], [handler]
 * and a lifecycle owner are set: the bust image shows the view model's avatar URL, the description
 * box and [ImageCropViewModel.extraDesc] follow each other both ways, and tapping the image, the
 * edit button or the generate button calls the screen's refreshAvatarImage, saveAndEditImage and
 * confirmPublish; the description box takes the screen's input filters.
 */
class UgcWallFramentBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** Scrolls the page content; the screen stretches [ugcWallLyt] to at least its height. */
    val ugcWallSV: ScrollView = root.findViewById(R.id.ugcWallSV)

    /** The page content. */
    val ugcWallLyt: LinearLayout = root.findViewById(R.id.ugcWallLyt)

    /** The NPC's (cropped) half-body image. */
    val baseImageBustIv: ImageView = root.findViewById(R.id.baseImageBustIv)

    /** Opens the crop editor. */
    val ugcWallEditTv: TextView = root.findViewById(R.id.ugcWallEditTv)

    /** The picture description. */
    val ugcWallEdt: EditText = root.findViewById(R.id.ugcWallEdt)

    /** The bottom button row; the screen hides it while the keyboard is up. */
    val ugcWallBtnLyt: FrameLayout = root.findViewById(R.id.ugcWallBtnLyt)

    /** Generates the pictures. */
    val ugcWallSubmitTv: TextView = root.findViewById(R.id.ugcWallSubmitTv)

    /** The page's data. */
    var viewModel: ImageCropViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The screen that handles the clicks. */
    var handler: PrivateAlbumCreateFragment? = null
        set(value) {
            field = value
            requestRebind()
        }

    private var boundModel: ImageCropViewModel? = null
    private var boundHandler: PrivateAlbumCreateFragment? = null

    override fun executeBindings() {
        val screen = handler
        if (screen != null && screen !== boundHandler) {
            boundHandler = screen
            baseImageBustIv.setOnClickListener { screen.refreshAvatarImage() }
            ugcWallEditTv.setOnClickListener { screen.saveAndEditImage() }
            ugcWallSubmitTv.setOnClickListener { screen.confirmPublish() }
            // The screen's filters cap the description's length and fold line breaks.
            ugcWallEdt.filters = screen.getFilters()
        }
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            // The generate button shows whether the screen's input conditions hold.
            handler?.getSubmitEnabled()?.observe(owner) { enabled -> ugcWallSubmitTv.alpha = if (enabled == true) 1f else 0.5f }
            model.avatarUrl.observe(owner) { url ->
                if (!url.isNullOrEmpty()) baseImageBustIv.loadImage(url, centerCrop = true)
            }
            model.extraDesc.observe(owner) { text ->
                // Only a differing text is written back, so typing keeps the cursor where it is.
                if (ugcWallEdt.text.toString() != text?.toString().orEmpty()) ugcWallEdt.setText(text)
            }
            ugcWallEdt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString().orEmpty()
                    if (model.extraDesc.value?.toString() != text) model.extraDesc.value = text
                    // The screen's two input conditions: a description is typed, and it fits the cap.
                    handler?.getFirstCheckedLive()?.value = text.isNotBlank()
                    handler?.getSecondCheckedLive()?.value = text.length <= 600
                }
            })
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (handler != null && handler !== boundHandler) ||
            (viewModel != null && lifecycleOwner != null && viewModel !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is ImageCropViewModel -> { viewModel = value; true }
        is PrivateAlbumCreateFragment -> { handler = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_wall_frament. */
        @JvmStatic
        fun bind(view: View): UgcWallFramentBinding = UgcWallFramentBinding(view)
    }
}
