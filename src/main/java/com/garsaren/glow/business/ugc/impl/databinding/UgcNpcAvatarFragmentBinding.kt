package com.garsaren.glow.business.ugc.impl.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import com.garsaren.glow.business.ugc.impl.R
import unnamed.UgcNpcAvatarFragment
import unnamed.UgcNpcAvatarViewModel
import unnamed.UgcState
import unnamed.loadImage

/**
 * Binding of ugc_npc_step2_fragment as the page that changes an existing NPC's portrait
 * (UgcNpcAvatarFragment) uses it. Once a handler, a view model and a lifecycle owner are set:
 * the description box and [UgcNpcAvatarViewModel.avatarDesc] follow each other both ways, the
 * bust image shows the portrait on show, the generate and confirm buttons follow the view model's
 * enabled states, the form to send ([UgcNpcAvatarViewModel.formState]) is kept up to date with the
 * description, the reference picture and the portrait, and the taps go to the handler: generate →
 * onAvatarGenerateClick, confirm → showChangeAvatarDialog, the reference row → launchImagePicker,
 * its guide → showGuideDialog.
 */
class UgcNpcAvatarFragmentBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    val ugcNpcStep2Sv: NestedScrollView = root.findViewById(R.id.ugcNpcStep2Sv)

    /** The content inside [ugcNpcStep2Sv]. */
    val ugcNpcStep2Lyt: LinearLayout = root.findViewById(R.id.ugcNpcStep2Lyt)

    /** The portrait on show. */
    val ugcNpcStep2BustIv: ImageView = root.findViewById(R.id.ugcNpcStep2BustIv)

    /** The portrait description. */
    val ugcNpcAvatarDescEdt: EditText = root.findViewById(R.id.ugcNpcAvatarDescEdt)

    /** The button row's first button (going back a step); the portrait page hides it. */
    val ugcNpcStep2PreviousTv: TextView = root.findViewById(R.id.ugcNpcStep2UploadTv)

    val ugcNpcStep2GenerateTv: TextView = root.findViewById(R.id.ugcNpcStep2GenerateTv)

    /** The button row's last button: confirms the change. */
    val ugcNpcStep2ConfirmTv: TextView = root.findViewById(R.id.ugcNpcStep2NextTv)

    /** The reference-picture row under the portrait. */
    val ugcNpcReferImgIv: ImageView = root.findViewById(R.id.ugcNpcReferImgIv)
    val ugcNpcReferImgTv: TextView = root.findViewById(R.id.ugcNpcReferImgTv)
    val ugcNpcReferImgGuide: View = root.findViewById(R.id.ugcNpcReferImgGuide)
    val ugcNpcStep2EditReferImgIc: ImageView = root.findViewById(R.id.ugcNpcStep2EditReferImgIc)
    val ugcNpcStep2EditReferImgTv: TextView = root.findViewById(R.id.ugcNpcStep2EditReferImgTv)

    private var handler: UgcNpcAvatarFragment? = null
    private var viewModel: UgcNpcAvatarViewModel? = null

    /** The handler and the view model wired by the last binding pass (each is wired once). */
    private var boundHandler: UgcNpcAvatarFragment? = null
    private var boundModel: UgcNpcAvatarViewModel? = null

    init {
        ugcNpcAvatarDescEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val model = viewModel ?: return
                val text = s?.toString().orEmpty()
                // Only a differing text is written back, so the box keeps its cursor.
                if (model.avatarDesc.value?.toString().orEmpty() != text) model.avatarDesc.value = text
            }
        })
    }

    /** Sets the page that handles the taps and supplies the description's input filters. */
    fun setHandler(handler: UgcNpcAvatarFragment?) {
        this.handler = handler
        requestRebind()
    }

    /** Sets the page's view model. */
    fun setViewModel(viewModel: UgcNpcAvatarViewModel?) {
        this.viewModel = viewModel
        requestRebind()
    }

    /** Writes the form to send from the view model's description, reference picture and portrait. */
    private fun updateForm(model: UgcNpcAvatarViewModel) {
        val portrait = model.avatarUri.value?.toString()
        val form = UgcState(
            name = model.avatarDesc.value?.toString(),
            remark = model.avatarSource?.second,
            description = portrait,
            avatarUrl = portrait,
        )
        if (model.formState.value != form) model.formState.value = form
    }

    override fun executeBindings() {
        val page = handler
        if (page != null && page !== boundHandler) {
            boundHandler = page
            // Read here, after the page's view is set up, because the filters look at this binding.
            ugcNpcAvatarDescEdt.filters = page.getDescFilters()
            ugcNpcStep2GenerateTv.setOnClickListener { page.onAvatarGenerateClick() }
            ugcNpcStep2ConfirmTv.setOnClickListener { page.showChangeAvatarDialog() }
            ugcNpcReferImgIv.setOnClickListener { page.launchImagePicker() }
            ugcNpcStep2EditReferImgIc.setOnClickListener { page.launchImagePicker() }
            ugcNpcStep2EditReferImgTv.setOnClickListener { page.launchImagePicker() }
            ugcNpcReferImgTv.setOnClickListener { page.showGuideDialog() }
            ugcNpcReferImgGuide.setOnClickListener { page.showGuideDialog() }
        }
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            model.avatarDesc.observe(owner) { text ->
                if (ugcNpcAvatarDescEdt.text.toString() != text?.toString().orEmpty()) ugcNpcAvatarDescEdt.setText(text)
                updateForm(model)
            }
            model.avatarUri.observe(owner) { uri ->
                if (uri != null) {
                    ugcNpcStep2BustIv.loadImage(null, uri = uri, centerCrop = true)
                    ugcNpcReferImgIv.loadImage(null, uri = uri, centerCrop = true)
                }
                updateForm(model)
            }
            model.generateEnabled.observe(owner) { enabled ->
                ugcNpcStep2GenerateTv.isEnabled = enabled == true
                ugcNpcStep2GenerateTv.alpha = if (enabled == true) 1f else 0.4f
            }
            model.confirmEnabled.observe(owner) { enabled ->
                ugcNpcStep2ConfirmTv.isEnabled = enabled == true
                ugcNpcStep2ConfirmTv.alpha = if (enabled == true) 1f else 0.4f
            }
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
        is UgcNpcAvatarViewModel -> { setViewModel(value); true }
        is UgcNpcAvatarFragment -> { setHandler(value); true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_npc_step2_fragment. */
        @JvmStatic
        fun bind(view: View): UgcNpcAvatarFragmentBinding = UgcNpcAvatarFragmentBinding(view)
    }
}
