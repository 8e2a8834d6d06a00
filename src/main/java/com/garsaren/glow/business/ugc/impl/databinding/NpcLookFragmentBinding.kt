package com.garsaren.glow.business.ugc.impl.databinding

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.widget.UgcAvatarDescEditText
import unnamed.AvatarDescSource
import unnamed.EditFocusController
import unnamed.NpcLookActions
import unnamed.loadImage

/**
 * Binding of ugc_npc_step2_fragment as the NPC look page (a new portrait for an existing NPC)
 * uses it. Once a listener ([setOnMClickListener]), a view model ([setViewModel]) and a lifecycle
 * owner are set: the five description editors and the flow's description parts follow each other
 * both ways (a tag editor shows only while its part holds text), the reference image and the bust
 * image show the flow's pictures, the confirm button ([tvGreen]) is enabled while the listener
 * allows submitting, and the taps go to the listener: generate → onPreviewClick, tailor
 * ([btnToTailor]) → onReferSubmit, confirm → onSkipClick, the tag bar → the tag editors, the
 * reference-image row → the "can't change" notices.
 */
class NpcLookFragmentBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    val ugcNpcStep2Sv: NestedScrollView = root.findViewById(R.id.ugcNpcStep2Sv)

    /** The content inside [ugcNpcStep2Sv]. */
    val ugcNpcStep2Lyt: LinearLayout = root.findViewById(R.id.ugcNpcStep2Lyt)

    /** The half-body image the portrait is cut from. */
    val ugcNpcStep2BustIv: ImageView = root.findViewById(R.id.ugcNpcStep2BustIv)

    /** Holds the description editors in order. */
    val ugcNpcAvatarDesInputLyt: LinearLayout = root.findViewById(R.id.ugcNpcAvatarDesInputLyt)
    val ugcNpcAvatarDescTemplateEdt: UgcAvatarDescEditText = root.findViewById(R.id.ugcNpcAvatarDescTemplateEdt)
    val ugcNpcAvatarDescTagLookEdt: UgcAvatarDescEditText = root.findViewById(R.id.ugcNpcAvatarDescTagLookEdt)
    val ugcNpcAvatarDescTagExpressionEdt: UgcAvatarDescEditText = root.findViewById(R.id.ugcNpcAvatarDescTagExpressionEdt)
    val ugcNpcAvatarDescTagEnvEdt: UgcAvatarDescEditText = root.findViewById(R.id.ugcNpcAvatarDescTagEnvEdt)

    /** The free-text editor; always shown. */
    val ugcNpcAvatarDescEdt: EditText = root.findViewById(R.id.ugcNpcAvatarDescEdt)

    /** The tag bar that adds a look, expression or setting part. */
    val ugcAvatarDescTagLyt: LinearLayout = root.findViewById(R.id.ugcAvatarDescTagLyt)
    val ugcAvatarDescTagLookTv: TextView = root.findViewById(R.id.ugcAvatarDescTagLookTv)
    val ugcAvatarDescTagExpressionTv: TextView = root.findViewById(R.id.ugcAvatarDescTagExpressionTv)
    val ugcAvatarDescTagEnvTv: TextView = root.findViewById(R.id.ugcAvatarDescTagEnvTv)

    /** Asks for new portraits from the description. */
    val ugcNpcStep2GenerateTv: TextView = root.findViewById(R.id.ugcNpcStep2GenerateTv)

    /** Opens the crop editor on the bust image (the button row's first button). */
    val btnToTailor: TextView = root.findViewById(R.id.ugcNpcStep2UploadTv)

    /** Confirms the new look (the button row's last button). */
    val tvGreen: TextView = root.findViewById(R.id.ugcNpcStep2NextTv)

    /** The reference-image row under the portrait; the reference can't be changed on this page. */
    val ugcNpcReferImgIv: ImageView = root.findViewById(R.id.ugcNpcReferImgIv)
    val ugcNpcReferImgTv: TextView = root.findViewById(R.id.ugcNpcReferImgTv)
    val ugcNpcReferImgGuide: View = root.findViewById(R.id.ugcNpcReferImgGuide)
    val ugcNpcStep2EditReferImgIc: ImageView = root.findViewById(R.id.ugcNpcStep2EditReferImgIc)
    val ugcNpcStep2EditReferImgTv: TextView = root.findViewById(R.id.ugcNpcStep2EditReferImgTv)

    private var listener: NpcLookActions.TagEditListener? = null
    private var viewModel: AvatarDescSource? = null

    /** The listener and the view model wired by the last binding pass (each is wired once). */
    private var boundListener: NpcLookActions.TagEditListener? = null
    private var boundModel: AvatarDescSource? = null

    private val editors: List<EditText> = listOf(
        ugcNpcAvatarDescTemplateEdt, ugcNpcAvatarDescTagLookEdt, ugcNpcAvatarDescTagExpressionEdt,
        ugcNpcAvatarDescTagEnvEdt, ugcNpcAvatarDescEdt,
    )

    init {
        editors.forEachIndexed { index, edt ->
            edt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    val part = part(viewModel, index) ?: return
                    val text = s?.toString().orEmpty()
                    // Only a differing text is written back, so the editor keeps its cursor.
                    if (part.value?.toString().orEmpty() != text) part.value = SpannableStringBuilder(s ?: "")
                    updateValidity()
                }
            })
        }
    }

    /** Sets the page that gets the taps and supplies the editors' input filters. */
    fun setOnMClickListener(listener: NpcLookActions.TagEditListener?) {
        this.listener = listener
        if (listener != null) {
            ugcNpcAvatarDescEdt.filters = listener.digitFilters
            ugcNpcAvatarDescTagLookEdt.filters = listener.twoFilters
            ugcNpcAvatarDescTagExpressionEdt.filters = listener.twoFilters
            ugcNpcAvatarDescTagEnvEdt.filters = listener.twoFilters
        }
        requestRebind()
    }

    /** Sets the flow's view model whose description and pictures are shown. */
    fun setViewModel(viewModel: AvatarDescSource?) {
        this.viewModel = viewModel
        requestRebind()
    }

    /** The view model's description part shown in editor [index] (0 style .. 4 free text). */
    private fun part(model: AvatarDescSource?, index: Int): MutableLiveData<CharSequence>? = when {
        model == null -> null
        index == 0 -> model.templateTag
        index == 1 -> model.lookTag
        index == 2 -> model.expressionTag
        index == 3 -> model.envTag
        else -> model.extraDesc
    }

    /**
     * Tells the listener whether a description was typed (first condition) and whether the
     * length budget of the editors holds (second condition).
     */
    private fun updateValidity() {
        val page = listener ?: return
        val typed = (0 until 5).any { !part(viewModel, it)?.value?.toString().isNullOrBlank() }
        val remaining = (page as? EditFocusController)?.focusIndex?.value
        page.firstEnabledLiveData().value = typed
        page.secondEnabledLiveData().value = remaining == null || remaining >= 0
    }

    override fun executeBindings() {
        val page = listener
        val owner = lifecycleOwner
        if (page != null && owner != null && page !== boundListener) {
            boundListener = page
            ugcAvatarDescTagLookTv.setOnClickListener { page.onLookTagFocus() }
            ugcAvatarDescTagExpressionTv.setOnClickListener { page.onDescTagExpressionFocus() }
            ugcAvatarDescTagEnvTv.setOnClickListener { page.onDescTagEnvFocus() }
            ugcNpcStep2GenerateTv.setOnClickListener { page.onPreviewClick() }
            btnToTailor.setOnClickListener { page.onReferSubmit() }
            tvGreen.setOnClickListener { page.onSkipClick() }
            ugcNpcReferImgIv.setOnClickListener { page.showReferImageLockedToast() }
            ugcNpcStep2EditReferImgIc.setOnClickListener { page.showReferImageLockedToastAlt() }
            ugcNpcStep2EditReferImgTv.setOnClickListener { page.showReferImageLockedToastAlt() }
            ugcNpcReferImgTv.setOnClickListener { page.showReferImageLockedToastAgain() }
            ugcNpcReferImgGuide.setOnClickListener { page.showReferImageLockedToastAgain() }
            page.enableSubmitLive().observe(owner) { enabled ->
                tvGreen.isEnabled = enabled == true
                tvGreen.alpha = if (enabled == true) 1f else 0.4f
            }
        }
        val model = viewModel
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            editors.forEachIndexed { index, edt ->
                part(model, index)?.observe(owner) { value ->
                    val text = value?.toString().orEmpty()
                    if (edt.text.toString() != text) edt.setText(value ?: "")
                    // The four tag editors show only while their part holds text.
                    if (index < 4) edt.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                    updateValidity()
                }
            }
            model.imageData.observe(owner) { uri ->
                if (uri != null) ugcNpcReferImgIv.loadImage(null, uri = uri, centerCrop = true)
            }
            model.bustUrl.observe(owner) { url -> listener?.loadBustImg(url) }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (listener != null && lifecycleOwner != null && listener !== boundListener) ||
            (viewModel != null && lifecycleOwner != null && viewModel !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarDescSource -> { setViewModel(value); true }
        is NpcLookActions.TagEditListener -> { setOnMClickListener(value); true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_npc_step2_fragment. */
        @JvmStatic
        fun bind(view: View): NpcLookFragmentBinding = NpcLookFragmentBinding(view)
    }
}
